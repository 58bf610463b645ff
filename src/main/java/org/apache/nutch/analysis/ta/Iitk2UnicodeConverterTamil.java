package org.apache.nutch.analysis.ta;

/**
 * Converts the IITK Latin transliteration back to Tamil Unicode; the scheme is listed in
 * {@link cpCodeConverterTamil}. Letters are read longest first ("lYY" before "lY" before "l",
 * "ai" before "a"). A consonant followed by "a" is the bare letter, by another vowel the letter
 * with that vowel sign, by no vowel the letter with the virama ("kA" is "கா", "k" is "க்").
 * Characters outside the scheme pass through.
 */
public class Iitk2UnicodeConverterTamil {

	private static final String[] CODES = new String[128];
	private static final char[] CHARS = new char[128];
	private static int count = 0;

	static {
		for (int c = 0; c < 128; c++) {
			if (cpCodeConverterTamil.IITK[c] != null) {
				CODES[count] = cpCodeConverterTamil.IITK[c];
				CHARS[count++] = (char) (0x0B80 + c);
			}
		}
	}

	/** Index into CODES of the longest code starting at pos, or -1. */
	private static int match(String text, int pos, boolean consonant) {
		int best = -1;
		for (int k = 0; k < count; k++) {
			if (cpCodeConverterTamil.isConsonant(CHARS[k]) == consonant && text.startsWith(CODES[k], pos)
					&& (best < 0 || CODES[k].length() > CODES[best].length())) {
				best = k;
			}
		}
		return best;
	}

	private static char sign(String vowel) {
		for (int c = 0; c < 128; c++) {
			if (vowel.equals(cpCodeConverterTamil.SIGN[c])) {
				return (char) (0x0B80 + c);
			}
		}
		return 0;
	}

	public String convertIitkToUnicode(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		int i = 0;
		int n = text.length();
		while (i < n) {
			int k = match(text, i, true);
			if (k >= 0) {
				out.append(CHARS[k]);
				i += CODES[k].length();
				int v = match(text, i, false);
				if (v >= 0 && !"H".equals(CODES[v])) {
					if (!"a".equals(CODES[v])) {
						out.append(sign(CODES[v]));
					}
					i += CODES[v].length();
				} else {
					out.append(cpCodeConverterTamil.VIRAMA);
				}
				continue;
			}
			k = match(text, i, false);
			if (k >= 0) {
				out.append(CHARS[k]);
				i += CODES[k].length();
			} else {
				out.append(text.charAt(i++));
			}
		}
		return out.toString();
	}
}
