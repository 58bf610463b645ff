package org.apache.nutch.analysis.ta;

/**
 * Converts Tamil Unicode text to the IITK Latin transliteration in which the Tamil stop words, the
 * word-to-root table, the morphological analyser and the NER tool work (e.g. "அது" is "awu").
 *
 * <pre>
 * vowels      அ a  ஆ A  இ i  ஈ I  உ u  ஊ U  எ e  ஏ E  ஐ ai  ஒ o  ஓ O  ஔ au   ஃ H
 * consonants  க k  ங f  ச c  ஞ F  ட t  ண N  த w  ந n  ப p  ம m  ய y  ர r  ல l  வ v
 *             ழ lYY  ள lY  ற rY  ன nY  ஜ j  ஷ R  ஸ s  ஶ S  ஹ h
 * </pre>
 *
 * A consonant is written with its vowel: bare it carries "a", with a vowel sign that vowel, with
 * the virama (்) none ("க்" is "k", "கா" is "kA"). Every other character passes through.
 */
public class cpCodeConverterTamil {

	static final char VIRAMA = '\u0BCD';

	/** Tamil code point (U+0B80 + index) to its IITK letters; null where the scheme has none. */
	static final String[] IITK = new String[128];

	/** Vowel sign (U+0B80 + index) to the IITK letters of its vowel. */
	static final String[] SIGN = new String[128];

	static {
		String[][] letters = {
			{"\u0B85", "a"}, {"\u0B86", "A"}, {"\u0B87", "i"}, {"\u0B88", "I"},
			{"\u0B89", "u"}, {"\u0B8A", "U"}, {"\u0B8E", "e"}, {"\u0B8F", "E"},
			{"\u0B90", "ai"}, {"\u0B92", "o"}, {"\u0B93", "O"}, {"\u0B94", "au"},
			{"\u0B83", "H"},
			{"\u0B95", "k"}, {"\u0B99", "f"}, {"\u0B9A", "c"}, {"\u0B9E", "F"},
			{"\u0B9F", "t"}, {"\u0BA3", "N"}, {"\u0BA4", "w"}, {"\u0BA8", "n"},
			{"\u0BAA", "p"}, {"\u0BAE", "m"}, {"\u0BAF", "y"}, {"\u0BB0", "r"},
			{"\u0BB2", "l"}, {"\u0BB5", "v"}, {"\u0BB4", "lYY"}, {"\u0BB3", "lY"},
			{"\u0BB1", "rY"}, {"\u0BA9", "nY"}, {"\u0B9C", "j"}, {"\u0BB7", "R"},
			{"\u0BB8", "s"}, {"\u0BB6", "S"}, {"\u0BB9", "h"}
		};
		for (int i = 0; i < letters.length; i++) {
			IITK[letters[i][0].charAt(0) - 0x0B80] = letters[i][1];
		}
		String[][] signs = {
			{"\u0BBE", "A"}, {"\u0BBF", "i"}, {"\u0BC0", "I"}, {"\u0BC1", "u"},
			{"\u0BC2", "U"}, {"\u0BC6", "e"}, {"\u0BC7", "E"}, {"\u0BC8", "ai"},
			{"\u0BCA", "o"}, {"\u0BCB", "O"}, {"\u0BCC", "au"}
		};
		for (int i = 0; i < signs.length; i++) {
			SIGN[signs[i][0].charAt(0) - 0x0B80] = signs[i][1];
		}
	}

	static boolean isConsonant(char c) {
		return c >= '\u0B95' && c <= '\u0BB9' && IITK[c - 0x0B80] != null;
	}

	public String convertUnicodeToIitk(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		int n = text.length();
		for (int i = 0; i < n; i++) {
			char c = text.charAt(i);
			if (c < '\u0B80' || c > '\u0BFF') {
				out.append(c);
			} else if (isConsonant(c)) {
				out.append(IITK[c - 0x0B80]);
				char next = i + 1 < n ? text.charAt(i + 1) : 0;
				if (next == VIRAMA) {
					i++;
				} else if (next >= '\u0B80' && next <= '\u0BFF' && SIGN[next - 0x0B80] != null) {
					out.append(SIGN[next - 0x0B80]);
					i++;
				} else {
					out.append('a');
				}
			} else if (IITK[c - 0x0B80] != null) {
				out.append(IITK[c - 0x0B80]);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
