/*
 * Splits text into tokens made of runs of characters found in the given charset, with every other
 * character ending a token.
 */
package org.apache.nutch.analysis.te;

import java.io.Reader;

import org.apache.lucene.analysis.CharTokenizer;

/*
 * The Telugu Text Tokenizer
 * It makes Telugu words into 
 * tokens for further filtering
 */ 

public class TeluguLetterTokenizer extends CharTokenizer {
 private char[] charset;
  public TeluguLetterTokenizer(Reader in, char[] charset) {
    super(in);
    this.charset = charset;
  }
 @Override
 protected boolean isTokenChar(char c) {
     char[] delimiters = new char[]{'।', '॥',' ','\t','\n','.','*','?','(',')','[',']','{','}',',','&','%','^','=','!','-','+','@','#','$','~','>','<',';','\'','|','\\',};
     // A character counts only if it is in charset and not among the delimiters; charset is
     // scanned linearly per character.
     for (int i = 0; i < charset.length; i++) {
       if (c == charset[i]) {
	 if (new String(delimiters).indexOf(c) >=0){
	   return false;
	 }
       return true;
       }
     }
      return false;
 }

}
