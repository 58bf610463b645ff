package org.apache.nutch.unl.utils;

/**
 * Turns the TAB byte codes that IsciiToTab.convert produces back into text. A 0 byte switches
 * between a Tamil run and an ASCII run; the codes start in a Tamil run. ASCII bytes are copied.
 * In a Tamil run the codes are phonemic: 1-12 are the vowels (அ ... ஔ), 13 is ஃ and 14-36 the
 * consonants (க ... ன, then the grantha letters ஜ ஶ ஷ ஸ ஹ). A consonant followed by a vowel
 * code is that consonant with the vowel (1 leaves the inherent a), and a consonant with no vowel
 * code after it is the bare consonant with its pulli.
 */
public class TabConverter {

	private static final String VOWELS = "\u0B85\u0B86\u0B87\u0B88\u0B89\u0B8A\u0B8E\u0B8F\u0B90\u0B92\u0B93\u0B94";

	// The vowel signs of codes 2-12; code 1 (a) has none.
	private static final String[] SIGNS = { "", "", "\u0BBE", "\u0BBF", "\u0BC0", "\u0BC1",
			"\u0BC2", "\u0BC6", "\u0BC7", "\u0BC8", "\u0BCA", "\u0BCB", "\u0BCC" };

	private static final String CONSONANTS = "\u0B95\u0B99\u0B9A\u0B9E\u0B9F\u0BA3\u0BA4\u0BA8"
			+ "\u0BAA\u0BAE\u0BAF\u0BB0\u0BB2\u0BB5\u0BB4\u0BB3\u0BB1\u0BA9"
			+ "\u0B9C\u0BB6\u0BB7\u0BB8\u0BB9";

	private static final char PULLI = '\u0BCD';

	/**
	 * Codes outside the table (such as the negative ones convert gives for stray vowel signs) are
	 * dropped.
	 */
	public static String revert(byte[] codes) {
		StringBuffer text = new StringBuffer();
		boolean ascii = false;
		for (int i = 0; i < codes.length; i++) {
			int code = codes[i];
			if (code == 0) {
				ascii = !ascii;
			} else if (ascii) {
				text.append((char) (code & 0xff));
			} else if (code >= 1 && code <= 12) {
				text.append(VOWELS.charAt(code - 1));
			} else if (code == 13) {
				text.append('\u0B83');
			} else if (code >= 14 && code <= 36) {
				text.append(CONSONANTS.charAt(code - 14));
				int next = i + 1 < codes.length ? codes[i + 1] : 0;
				if (next >= 1 && next <= 12) {
					text.append(SIGNS[next]);
					i++;
				} else {
					text.append(PULLI);
				}
			}
		}
		return text.toString();
	}
}
