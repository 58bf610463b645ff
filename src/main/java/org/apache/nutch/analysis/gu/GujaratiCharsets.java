/*
 * Holds one shared table of Gujarati-block characters; GujaratiAnalyzer hands it to
 * GujaratiLetterTokenizer, which keeps a character that Character.isLetter rejects only when it is
 * found here and is not one of its delimiters.
 */
package org.apache.nutch.analysis.gu;

/**
 * This is class is to store the array of Gujarati unicode 
 * values which are workable with java
 */

public class GujaratiCharsets {
	/**
	 * Public, static and not final: editing entries reaches every tokenizer already holding this
	 * array, while reassigning the field affects only analyzers built afterward.
	 */
	public static char[] UnicodeGujarati = { '\u0A81', '\u0A82', '\u0A83',
		'\u0A85', '\u0A86', '\u0A87', '\u0A88', '\u0A89', '\u0A8A', '\u0A8B',
		'\u0A8C', '\u0A8D', '\u0A8E', '\u0A8F', '\u0A90', '\u0A91', '\u0A92',
		'\u0A93', '\u0A94', '\u0A95', '\u0A96', '\u0A97', '\u0A98', '\u0A99',
		'\u0A9A', '\u0A9B', '\u0A9C', '\u0A9D', '\u0A9E', '\u0A9F', '\u0AA0',
		'\u0AA1', '\u0AA2', '\u0AA3', '\u0AA4', '\u0AA5', '\u0AA6', '\u0AA7',
		'\u0AA8', '\u0AA9', '\u0AAA', '\u0AAB', '\u0AAC', '\u0AAD', '\u0AAE',
		'\u0AAF', '\u0AB0', '\u0AB1', '\u0AB2', '\u0AB3', '\u0AB4', '\u0AB5',
		'\u0AB6', '\u0AB7', '\u0AB8', '\u0AB9', '\u0ABC', '\u0ABD', '\u0ABE',
		'\u0ABF', '\u0AC0', '\u0AC1', '\u0AC2', '\u0AC3', '\u0AC4', '\u0AC5',
		'\u0AC6', '\u0AC7', '\u0AC8', '\u0AC9', '\u0ACA', '\u0ACB', '\u0ACC',
		'\u0ACD', '\u0AD0', '\u0AE0', '\u0AE1', '\u0AE2', '\u0AE3', '\u0AE4',
		'\u0AE5', '\u0AE6', '\u0AE7', '\u0AE8', '\u0AE9', '\u0AEA', '\u0AEB',
		'\u0AEC', '\u0AED', '\u0AEE', '\u0AEF', '\u0AF1' };

}
/* End of GujaratiCharsets.java */
