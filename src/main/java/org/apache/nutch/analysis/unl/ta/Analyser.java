package org.apache.nutch.analysis.unl.ta;

import org.apache.nutch.analysis.ta.TamilStemmer;
import org.apache.nutch.util.NutchConfiguration;

/**
 * Morphological analysis of Tamil words for the UNL parts, by the Tamil morphological analyser of
 * the Tamil analysis part (TamilStemmer, setting tamil_resource_dir).
 */
public class Analyser {

	private static TamilStemmer stemmer;

	/**
	 * Analyses one word. The analysis line is the root tagged &lt;root&gt;, followed, when the
	 * word has more than the root, by "+" and the rest of the word tagged &lt;suffix&gt;, e.g.
	 * "கோயில்<root>+கள்<suffix>". A word with no Tamil letter, or that the analyser cannot take,
	 * gives "word<unknown>". With withWord the analysis is preceded by a line holding the word.
	 */
	public static synchronized String analyseF(String word, boolean withWord) {
		if (stemmer == null) {
			stemmer = new TamilStemmer(NutchConfiguration.create());
		}
		String analysis;
		String root = hasTamil(word) ? stemmer.stem(word) : null;
		if (root == null || root.length() == 0) {
			analysis = word + "<unknown>";
		} else {
			int common = 0;
			while (common < root.length() && common < word.length()
					&& root.charAt(common) == word.charAt(common)) {
				common++;
			}
			// The suffix is what follows the part the word shares with its root, so a root that
			// changes its last letters (maram, marawwil) still gives the case ending.
			String suffix = root.equals(word) ? "" : word.substring(common);
			analysis = root + "<root>" + (suffix.length() > 0 ? "+" + suffix + "<suffix>" : "");
		}
		return withWord ? word + "\n" + analysis : analysis;
	}

	private static boolean hasTamil(String word) {
		for (int i = 0; i < word.length(); i++) {
			if (word.charAt(i) >= '\u0B80' && word.charAt(i) <= '\u0BFF') {
				return true;
			}
		}
		return false;
	}
}
