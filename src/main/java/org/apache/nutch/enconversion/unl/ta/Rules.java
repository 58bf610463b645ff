package org.apache.nutch.enconversion.unl.ta;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.nutch.analysis.unl.ta.Analyser;

/**
 * Enconverts Tamil text into UNL with the UNL dictionary (Tamil word to universal word) and the
 * relation rules (case suffix to UNL relation).
 * <p>
 * The dictionary has one entry a line, <code>[word]{}"universal word"(attributes);</code>, the
 * first attribute being the part of speech, e.g. <code>[சென்னை]{}"chennai(iof>city)"(N,PLACE);</code>.
 * Within the program an entry is written "word;headword;constraint;pos", e.g.
 * "சென்னை;chennai;iof>city;N". The rules file has lines "suffix, a tab, relation": a word whose
 * analysis ends in the suffix depends on the next concept of the text by that relation. Lines of
 * both files starting with ";;" are comments.
 */
public class Rules {

	public static final String DICTIONARY = "./resource/unl/dictionary.txt";
	public static final String RULES = "./resource/unl/rules.txt";

	/** Entries by Tamil word; the first entry of a word is kept. */
	private static LinkedHashMap<String, String> dictionary;
	/** Rules as {suffix, relation}, longest suffix first. */
	private static ArrayList<String[]> rules;
	/** The most words a dictionary word has. */
	private static int maxWords;

	/**
	 * Returns the text as one block "n#[w]#entry#...#[/w]#[r]#from\trel\tto#...#[/r]#", n being 1
	 * for one concept and 2 for more, concepts numbered from 1 in text order and each relation
	 * going from the head to the dependent. Words are matched longest first against the
	 * dictionary, the last word of a match also by its root; words found in no form are left out.
	 * Text with no word of the dictionary gives "".
	 */
	public String enconvert(String text) {
		load();
		String[] words = text.trim().split("\\s+");
		ArrayList<String> concepts = new ArrayList<String>();
		ArrayList<String> relations = new ArrayList<String>();
		int dependent = 0;
		String dependentRelation = null;
		for (int i = 0; i < words.length && words[0].length() > 0;) {
			String entry = null;
			String suffix = "";
			int length = Math.min(maxWords, words.length - i);
			for (; length > 0; length--) {
				String phrase = join(words, i, i + length - 1);
				entry = dictionary.get(phrase);
				suffix = "";
				if (entry == null) {
					String analysis = Analyser.analyseF(words[i + length - 1], false);
					String root = analysis.substring(0, analysis.indexOf("<"));
					if (analysis.contains("<suffix>")) {
						suffix = analysis.substring(analysis.indexOf("+") + 1, analysis.lastIndexOf("<suffix>"));
					}
					entry = dictionary.get(length > 1 ? join(words, i, i + length - 2) + " " + root : root);
				}
				if (entry != null) {
					break;
				}
			}
			if (entry == null) {
				i++;
				continue;
			}
			i += length;
			concepts.add(entry);
			int node = concepts.size();
			if (dependent > 0) {
				relations.add(node + "\t" + dependentRelation + "\t" + dependent);
				dependent = 0;
			}
			for (String[] rule : rules) {
				if (suffix.endsWith(rule[0])) {
					dependent = node;
					dependentRelation = rule[1];
					break;
				}
			}
		}
		if (concepts.size() == 0) {
			return "";
		}
		StringBuffer out = new StringBuffer(concepts.size() > 1 ? "2" : "1");
		out.append("#[w]#");
		for (String concept : concepts) {
			out.append(concept).append("#");
		}
		out.append("[/w]#[r]#");
		for (String relation : relations) {
			out.append(relation).append("#");
		}
		return out.append("[/r]#").toString();
	}

	private static String join(String[] words, int from, int to) {
		StringBuffer phrase = new StringBuffer();
		for (int i = from; i <= to; i++) {
			phrase.append(i > from ? " " : "").append(words[i]);
		}
		return phrase.toString();
	}

	/** The entry of the Tamil word, else of its root; null when neither is in the dictionary. */
	public static String lookup(String word) {
		load();
		String entry = dictionary.get(word);
		if (entry == null) {
			String analysis = Analyser.analyseF(word, false);
			entry = dictionary.get(analysis.substring(0, analysis.indexOf("<")));
		}
		return entry;
	}

	/** The first entry whose universal word ("headword(constraint)") is uw, or null. */
	public static String lookupConcept(String uw) {
		load();
		for (String entry : dictionary.values()) {
			String[] info = entry.split(";");
			if (uw.equals(info[1] + "(" + info[2] + ")")) {
				return entry;
			}
		}
		return null;
	}

	/** All entries, in dictionary order. */
	public static ArrayList<String> entries() {
		load();
		return new ArrayList<String>(dictionary.values());
	}

	private static synchronized void load() {
		if (dictionary != null) {
			return;
		}
		LinkedHashMap<String, String> entries = new LinkedHashMap<String, String>();
		ArrayList<String[]> suffixes = new ArrayList<String[]>();
		int most = 1;
		try {
			for (String line : lines(DICTIONARY)) {
				int quote = line.indexOf('"');
				int endQuote = line.lastIndexOf('"');
				if (!line.startsWith("[") || quote < 0 || endQuote <= quote) {
					continue;
				}
				String word = line.substring(1, line.indexOf(']')).trim();
				String uw = line.substring(quote + 1, endQuote).trim();
				String attributes = line.substring(endQuote + 1);
				attributes = attributes.substring(attributes.indexOf('(') + 1, attributes.indexOf(')'));
				String headword = uw.indexOf('(') < 0 ? uw : uw.substring(0, uw.indexOf('(')).trim();
				String constraint = uw.indexOf('(') < 0 ? "" : uw.substring(uw.indexOf('(') + 1, uw.lastIndexOf(')'));
				if (!entries.containsKey(word)) {
					entries.put(word, word + ";" + headword + ";" + constraint + ";" + attributes.split(",")[0].trim());
				}
				most = Math.max(most, word.split(" ").length);
			}
			for (String line : lines(RULES)) {
				String[] rule = line.split("\t");
				if (rule.length == 2) {
					suffixes.add(new String[] { rule[0].trim(), rule[1].trim() });
				}
			}
		} catch (IOException e) {
			Logger.getLogger(Rules.class.getName()).log(Level.SEVERE, null, e);
		}
		Collections.sort(suffixes, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return b[0].length() - a[0].length();
			}
		});
		rules = suffixes;
		maxWords = most;
		dictionary = entries;
	}

	/** The lines of a UTF-8 file that are neither empty nor ";;" comments. */
	public static ArrayList<String> lines(String file) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().length() > 0 && !line.startsWith(";;")) {
				lines.add(line);
			}
		}
		in.close();
		return lines;
	}
}
