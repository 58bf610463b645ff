/*
 * Stems Telugu words with Stemmer and returns other words, or any that fail, unchanged.
 */
package org.apache.nutch.analysis.te;

public class TeluguStemmer{
  Stemmer stemmer = new Stemmer();
  
public String stem(String input){
  try{
     if (! isTelugu(input)){
       return input;
     }else {
         return stemmer.Stem(input);
      }
  }
  catch(Exception e){
      System.out.println("In Telugu Stemmer == "+ e);
       return input;
  }   
}

public static String stem(String theWord, char[] charset) throws Exception {
    return new TeluguStemmer().stem(theWord);
  }

  public static boolean isTelugu(String term) {
    // Only the first character is tested, with exclusive bounds, so U+0C00 and U+0C7F count as
    // non-Telugu; an empty term throws here and stem returns it unchanged.
    if (term.charAt(0) > '\u0c00' && term.charAt(0) < '\u0c7f') // Telugu range
      return true;
    return false;
    }
}
