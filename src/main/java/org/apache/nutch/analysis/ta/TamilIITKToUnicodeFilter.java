package org.apache.nutch.analysis.ta;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Normalizes token text to all Unicode 
 */

public final class TamilIITKToUnicodeFilter extends TokenFilter {

    private Token t = null;
    private Iitk2UnicodeConverterTamil iitk2uni = new Iitk2UnicodeConverterTamil();
    public TamilIITKToUnicodeFilter(TokenStream in) {
	super(in);
    }


    /** Returns the next token in the stream, or null at EOS.
     *	<p>Converts the token text from IITK transliteration to Unicode.
     */
    public final Token next() throws IOException {
		if ((t = input.next()) == null)
	    	return null;

		// The text is trimmed before conversion. A new Token, keeping offsets and type, is made
		// only when the text changes; otherwise the same Token is returned.
		String s = iitk2uni.convertIitkToUnicode(t.termText().trim());
		if(s != null && !s.equals(t.termText())){
	    	return new Token(s, t.startOffset(), t.endOffset(), t.type());
		}
		else{
		    return t;
		}
    }

}
