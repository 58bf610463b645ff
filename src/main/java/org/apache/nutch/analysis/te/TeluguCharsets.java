/*
 * Holds the character table the Telugu analysis classes share; TeluguUnicode is the default
 * charset of TeluguAnalyzer and can be handed to TeluguLetterTokenizer to decide which characters
 * form words.
 */
package org.apache.nutch.analysis.te;

/* contains the unicode
 * telugu character map
 */ 

public class TeluguCharsets{
 
  public static char[] TeluguNullChars = new char[]{'\u0900', '\u0c00','\u0b80','\u0980','\u0b00','\u0d00','\u0c80','\u0a00','\u0a80'};

  public static char[] TeluguUnicode = new char[] {'\u0c00','\u0c01','\u0c02','\u0c03','\u0c04','\u0c05','\u0c06', //7
						'\u0c07','\u0c08','\u0c09','\u0c0a','\u0c0b','\u0c0c','\u0c0d', //7
						'\u0c0e','\u0c0f','\u0c10','\u0c11','\u0c12','\u0c13','\u0c14', //7
						'\u0c15','\u0c16','\u0c17','\u0c18','\u0c19','\u0c1a','\u0c1b', //7
						'\u0c1c','\u0c1d','\u0c1e','\u0c1f','\u0c1f','\u0c20','\u0c21', //7
						'\u0c22','\u0c23','\u0c24','\u0c25','\u0c26','\u0c27','\u0c28', //7
						'\u0c29','\u0c2a','\u0c2b','\u0c2c','\u0c2d','\u0c2e','\u0c2f', //7
						'\u0c30','\u0c31','\u0c32','\u0c33','\u0c34','\u0c35','\u0c36', //7
						'\u0c37','\u0c38','\u0c39','\u0c3a','\u0c3b','\u0c3c','\u0c3d', //7
						'\u0c3e','\u0c3f','\u0c40','\u0c41','\u0c42','\u0c43','\u0c44', //7
						'\u0c45','\u0c46','\u0c47','\u0c48','\u0c49','\u0c4a','\u0c4b', //7
						'\u0c4c','\u0c4d','\u0c4e','\u0c4f','\u0c50','\u0c51','\u0c52', //7
						'\u0c53','\u0c54','\u0c55','\u0c56','\u0c57','\u0c58','\u0c59', //7
						'\u0c5a','\u0c5b','\u0c5c','\u0c5d','\u0c5e','\u0c5f','\u0c60', //7
						'\u0c61','\u0c62','\u0c63','\u0c64','\u0c65','\u0c66','\u0c67', //7
						'\u0c68','\u0c69','\u0c6a','\u0c6b','\u0c6c','\u0c6d','\u0c6e', //7
						'\u0c6f','\u0c70','\u0c71','\u0c72','\u0c73','\u0c74','\u0c75', //7
						'\u0c76','\u0c77','\u0c78','\u0c79','\u0c7a','\u0c7b','\u0c7c', //7
						'\u0c7d','\u0c7e','\u0c7f'};
   

   /**
    * Returns letter unchanged and ignores charset, since Telugu script has no letter case.
    */
   public static char toLowerCase(char letter, char[] charset){
      return letter;
   }

}
