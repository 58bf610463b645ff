package org.apache.nutch.analysis.ta;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Converts Unicode token text to IITK transliteration.
 */

public final class TamilUnicodeToIITKFilter extends TokenFilter {

    private Token t = null;
    private cpCodeConverterTamil converter = new cpCodeConverterTamil();

    public TamilUnicodeToIITKFilter(TokenStream in) {
	super(in);
    }


    /** Returns the next token in the stream, or null at EOS.
     *	<p>Converts the token text from Unicode to IITK transliteration.
     */
    public final Token next() throws IOException {
	if ((t = input.next()) == null)
	    return null;

	// Unlike the reverse filter, the text is not trimmed. A new Token, with offsets and type kept,
	// is made only when the conversion changes the text.
	String s = converter.convertUnicodeToIitk(t.termText());
	if(s != null && !s.equals(t.termText())){
	    return new Token(s, t.startOffset(), t.endOffset(), t.type());
	}
	else{
	    return t;
	}
    }
}
