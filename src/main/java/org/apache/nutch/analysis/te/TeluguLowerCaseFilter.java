/*
 * Passes each token from the wrapped stream on as a new token with the same text and offsets; the
 * stored charset is only assigned, so no character is changed.
 */
package org.apache.nutch.analysis.te;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/* Extends 'TokenFilter'; passes each
 * token's text through unchanged
 */

public final class TeluguLowerCaseFilter extends TokenFilter {
    char[] charset;
 
  public TeluguLowerCaseFilter(final TokenStream in, char[] charset) {
    super(in);
    this.charset = charset;
  }

  @Override
  public final Token next() throws IOException {
    Token t = input.next();

    // A null from the input marks the end of the stream and is passed on.
    if (t == null) return null;
     
    String txt = t.termText();
    char[] chArray = txt.toCharArray(); // extract value

    String newTxt = new String(chArray);        

    // The offsets are copied, but the token type is not carried over.
    return new Token(newTxt, t.startOffset(), t.endOffset());
  }
}
