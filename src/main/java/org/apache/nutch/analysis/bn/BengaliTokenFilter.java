/*
 * Passes each token on as a new Token with the same text and offsets, and ends the stream when the
 * input returns null.
 */
package org.apache.nutch.analysis.bn;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

public final class BengaliTokenFilter extends TokenFilter {
    char[] charset;
    public BengaliTokenFilter(TokenStream input, char[] charset) {
       super(input);
       this.charset = charset;
    }
   
    
    public final Token next() throws java.io.IOException {
	Token t = input.next();
	if ( t == null) {
	    return null;
	}
	// The three-argument constructor gives Lucene's default type, so the input token's type is not
	// carried over.
	return new Token(t.termText(), t.startOffset(), t.endOffset());
    }
    
}
