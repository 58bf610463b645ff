package org.apache.nutch.analysis.gu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

/**
 * Method to stem any Gujarati word, This implements Yet Another Suffix Stripper
 * algorithm. For this, first it refers to the YassStemmerFile and creates a
 * hashmap of words with their stem word as value. This map alphabet wise and
 * return the stem words. If stem word is not present in hashmap it will search
 * the given word in property list file and return
 * 
 * 
 */
public class YassGujaratiModifiedStemmer {
	/**
	 * Static, so every constructor loads the stem file into this one object. Entries accumulate,
	 * and later loads overwrite equal keys.
	 */
	public static Properties stemProperties = new Properties();

	public static String FILE_SEPARATOR = System.getProperty("file.separator");

	public Configuration conf;

	protected String propertyFileName;

	/**
	 * Static cache keyed by a word's first char, then word to stem, and it lives as long as the
	 * class.
	 */
	protected static HashMap<Character, HashMap<String, String>> hmStemmedAlphabet = new HashMap<Character, HashMap<String, String>>();

	protected String stemmedWord = null;

	/* Set the hadoop configuration */
	public void setConf(Configuration config) {
		this.conf = config;
	}

	/* Get the configuration */
	public Configuration getConf() {
		return this.conf;
	}

	public YassGujaratiModifiedStemmer() {
		Configuration conf = NutchConfiguration.create();
		setConf(conf);
		/* get stem file location from the configuration */
		this.propertyFileName = conf.get("yass.stemmer.filename",
				"./resource/gu/yassStemmerFile.txt");

		/* code to read stemmerfile from the property file */
		File f;
		f = new File(this.propertyFileName);
		// Without the file this instance loads nothing, and words absent from stemProperties come
		// back unchanged.
		if (f.exists()) {
			FileInputStream in;
			try {
				in = new FileInputStream(f);
				try {
					stemProperties.load(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Method to stem a given word
	 * 
	 * @param s
	 *            String to be stem
	 * @return String stem word for given string
	 */
	public static synchronized String stemIn(String s) {
		String stem = s;
		char[] ch = s.toCharArray();
		// Short words skip the lookup, and an empty string returns here before ch[0] is read.
		if (!stemCheck(s)) {
			return s;
		}

		// check for given string in hashmap of alphabets
		if (hmStemmedAlphabet.containsKey(ch[0])) {
			HashMap<String, String> hmStemmedWords = hmStemmedAlphabet.get(ch[0]);
			if (hmStemmedWords != null) {
				// check for given string in Stemmed Words hashmap. if not get
				// from properties list
				if (hmStemmedWords.containsKey(s)) {
					stem = hmStemmedWords.get(s);
				} else {
					// get the stem of given string from property list
					hmStemmedWords.put(s, stemProperties.getProperty(s));
					// A miss is cached as null and falls through to return s below.
					stem = hmStemmedWords.get(s);
				}
			} else {
				hmStemmedWords = new HashMap<String, String>();
				// get the stem of given string from property list
				hmStemmedWords.put(s, stemProperties.getProperty(s));
				stem = hmStemmedWords.get(s);
			}
		} else {
			// The first word with this initial char creates its bucket.
			HashMap<String, String> hmStemmedWords = new HashMap<String, String>();
			// get the stem of given string from property list
			hmStemmedWords.put(s, stemProperties.getProperty(s));
			stem = hmStemmedWords.get(s);
			hmStemmedAlphabet.put(ch[0], hmStemmedWords);
		}
		if (stem != null) {
			return stem;
		} else
			return s;
	}

	/**
	 * Method to check if pass word has requirement for stemming
	 * 
	 * @param s
	 *            String to be checked for stemming
	 * @return boolean status as double character form
	 */
	public static boolean stemCheck(String s) {
		boolean isRequired = true;

		if (lengthWithoutVowel(s) <= 2) { // consider string length without
											// vowel and anubandhas count should
											// be greater than 2.
			isRequired = false;
		}
		return isRequired;
	}

	/**
	 * Method to find length of word configring according to matras and vowels.
	 * 
	 * @param str
	 *            String to find length
	 * @return int finding the length ignoring matras and vowels
	 */
	public static int lengthWithoutVowel(String str) {
		// Listed signs are skipped only until two chars have been counted, and after that every
		// char counts. For example, C,V,C,V,C with V listed counts 1, skips, then counts 2, 3 and
		// 4, returning 4.
		char[] ch = str.toCharArray();
		char[] Vowels = { '\u0A81', '\u0A82', '\u0A83', '\u0ABE', '\u0ABF',
				'\u0AC0', '\u0AC1', '\u0AC2', '\u0AC3', '\u0AC4', '\u0AC5',
				'\u0AC7', '\u0AC8', '\u0AC9', '\u0ABC', '\u0ACC' };
		int length = 0;
		int hassame = 0;
		int consonantcount = 0;
		for (int i = 0; i < ch.length; i++) {
			hassame = 0;
			if (consonantcount < 2) {
				for (int j = 0; j < Vowels.length; j++) {
					if (ch[i] == Vowels[j]) {
						hassame = 1;
						break;
					}
				}
			}
			if (hassame == 0) {
				length++;
				consonantcount++;
			}
		}
		return length;
	}

	/**
	 * Method to return stem word for given String
	 * 
	 * @param s
	 *            String to return stemmed word
	 * @return String Stemmed word of given String
	 */
	public String stem(String s) {
		return stemIn(s);
	}

}
/* End of YassGujaratiModifiedStemmer.java */
