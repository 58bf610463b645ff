/*
 * Replaces each token's text with its TeluguStemmer stem, keeping the original offsets and type,
 * and passes through unchanged any token whose text is in the optional exclusion set.
 */
package org.apache.nutch.analysis.te;

import java.io.IOException;
import java.util.Set;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

public final class TeluguStemFilter extends TokenFilter{
  
  private Token token = null;
  private Set exclusionSet = null;
  private TeluguStemmer tstemmer = null;

/* extends Token Filter */
  public TeluguStemFilter(TokenStream in,char[] charset){
    super(in);
    tstemmer = new TeluguStemmer();    
  }

/* overrides exisiting next()
 * method in token filter class
 */
 
 @Override
 public final Token next() throws IOException{
    try{
     if ((token = input.next()) == null){
        return null;  
     }
    else if(exclusionSet != null && exclusionSet.contains(token.termText()))
        return token;
    else {
        String s = tstemmer.stem(token.termText());
        // A new Token is built only when the stem differs; otherwise the original token object is
        // returned.
        if(!s.equals(token.termText())){
            return new Token(s, token.startOffset(), token.endOffset(), token.type());
         }
         else if(s == null || s.length() == 0){
	    return token;
         }  
         else return token;
         }
    }catch(IOException e){
       // a failed read has no token of its own to pass on
       throw e;
    }catch(Exception e){
        // Any non-IO failure is printed and the current token is returned unstemmed, so one bad
        // word does not end the stream.
        System.out.println(e);
       return token;
    }
 }

public void setStemmer(TeluguStemmer stemmer){
  // A null stemmer is ignored and the previous one is kept.
  if (stemmer !=null){
    tstemmer = stemmer;
  }
}

public void setExclusionSet(Set exclusionSet){
  this.exclusionSet = exclusionSet;
}
}//End Class
