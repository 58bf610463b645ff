/*
 * Stems each token whose first character falls in the Bengali letter range and passes every other
 * token through unchanged. Each filter builds its own stemmer from a newly loaded
 * loadStemmerResource.
 */
package org.apache.nutch.analysis.bn;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

public final class BengaliStemFilter extends TokenFilter {
  
	private Token token = null;
	 superStemmer stemmer;
	private boolean firstRun = true;

  public BengaliStemFilter(TokenStream in) {
    super(in);
    // firstRun is always true for a new instance, so every filter reloads the stemmer resource
    // files.
    if (firstRun) {
		stemmer = new superStemmer (new loadStemmerResource());

		firstRun = false;
	}
  }

  public final Token next() throws IOException {
    String s = "";
    
    try {
        if ( (token = input.next()) == null) {
        
            return null;
        } else {
        // The first character must lie strictly between 2433 and 2534, or strictly between 2543
        // and 0x09FA, so a token that starts with a Bengali digit is not stemmed.
        s = token.termText();
       
        // Only stem tokens starting with a Bengali letter or sign
        if (s.length() > 0 && ((s.charAt(0) > charSet._chandbindu && s.charAt(0) < charSet._0) || (s.charAt(0) > charSet._9 && s.charAt(0) < 0x09FA))) {
            		s = stemmer.stem(s);
               	// The stemmed token keeps the original offsets and type.
               	token = new Token(s,token.startOffset(), token.endOffset(),token.type());
        }
        return token;
        }
   
    } catch (RuntimeException e) {
	}
        
        // A runtime error ends the stream here; an upstream IOException reaches the caller.
        return null;
  }
}
