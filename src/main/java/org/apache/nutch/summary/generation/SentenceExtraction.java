package org.apache.nutch.summary.generation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

public class SentenceExtraction {

	private String abbreviations = " ";//all the abb
	private HashMap<String, String> full_stop_map = new HashMap<String, String>();//stores the fullstop of the languages
	private HashMap<String, String> lang_abbr = new HashMap<String, String>();//stores the abb of the languages

	public SentenceExtraction(String lang_code) {
		try {
			/* Adds unicode for the fullstops of the languages */
			full_stop_map.put("bn", "।");
			full_stop_map.put("en", ".");
			full_stop_map.put("hi", "\u0964");
			full_stop_map.put("ta", ".");
			full_stop_map.put("te", ".");
			full_stop_map.put("mr", "\u0964"); // for Marathi 
			full_stop_map.put("pa", "\u0964"); // for Panjabi
			full_stop_map.put("gu", "\u0964"); // for Gujarati
			full_stop_map.put("as", "\u0964"); // for Assamese
			full_stop_map.put("or", "\u0964"); // for Oriya
			//Reads all the data from the language based abb file. 
			//These are normally 2 character words eg, Mr in English
			Configuration conf = NutchConfiguration.create();
			String resource = conf.get("resources.snippetgeneration.dir");
			/* add list of abbrs here when localising for other languages */
			lang_abbr.put("bn", resource+"/bn_abbr.txt");
			lang_abbr.put("en", resource+"/en_abbr.txt");
			lang_abbr.put("hi", resource+"/hi_abbr.txt");
			lang_abbr.put("ta", resource+"/ta_abbr.txt");
			lang_abbr.put("te", resource+"/te_abbr.txt");
			lang_abbr.put("mr", resource+"/mr_abbr.txt"); // for Marathi 
			lang_abbr.put("pa", resource+"/pa_abbr.txt"); // for Panjabi
			lang_abbr.put("gu", resource+"/gu_abbr.txt"); // for Gujarati
			lang_abbr.put("as", resource+"/as_abbr.txt"); // for Assamese
			lang_abbr.put("or", resource+"/or_abbr.txt"); // for Oriya			
			String path = "";
			// An unknown code or a missing file falls back to the English list.
			if (lang_abbr.containsKey(lang_code) && lang_abbr.get(lang_code) != null
					&& new File(lang_abbr.get(lang_code)).exists())
				path = lang_abbr.get(lang_code);
			else
				path = resource+"/en_abbr.txt";
			FileInputStream fis = new FileInputStream(path);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line = "";
			while ((line = br.readLine()) != null) {
				abbreviations += line.trim() + " ";
			}
			br.close();
			fis.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<String> extractSentence(String in, String language,
			boolean metaFlag) {
		char nch = ' ';
		// The trailing space means a stop inside a token, as in "3.5", never ends a sentence.
		String fullstop = full_stop_map.get(language) + " ";

		if (!in.contains(fullstop))
			fullstop = full_stop_map.get("en") + " ";

		/*
		 * If there is no fullstop for your language then there will be no
		 * fullstop after each sentence. So, set any symbol file like ! ? nothing
		 * should be assigned.
		 */

		String sentence = new String();
		ArrayList<String> sentences = new ArrayList<String>();
		String pword = "";
		int find = -1;
		int pfind = 0;
		int spfind = 0;
		int find1 = -1;
		int find2 = -1;
		boolean flag = true;
		// The earliest of the full stop, "? " and "! " wins. flag stays true only when the full
		// stop wins, because only that case needs the abbreviation check.
		find = in.indexOf(fullstop, pfind);
		find1 = in.indexOf("? ", pfind);
		find2 = in.indexOf("! ", pfind);
		if (find == -1) {
			flag = false;
			if (find1 >= 0) {
				find = find1;
			} else if (find2 >= 0) {
				find = find2;
			}
		}
		if (find1 < find && find1 != -1) {
			find = find1;
			flag = false;
		}
		if (find2 < find && find2 != -1) {
			find = find2;
			flag = false;
		}
		while (find != -1) {
			if (flag) {
				// Within two characters of the end, nch keeps its value from the previous round.
				if ((in.length() - find) > 2)
					nch = in.charAt(find + 2);
				// When the next word does not start with an uppercase letter or a quote, the text
				// is split here without checking the abbreviation list.
				if (!Character.isUpperCase(nch) && nch != '"') {
					sentence = in.substring(spfind, (find + 1)).trim();
					sentences.add(sentence);
					// This skips the one-character stop and its space. Without a split, spfind
					// stays put and the text joins the next sentence.
					spfind = find + 2;
				} else {

					pword = in.substring(0, find);
					pword = in
							.substring(
									(pword.lastIndexOf(" ") >= 0 ? pword
											.lastIndexOf(" ") : 0), find)
							.trim();

					// A longer word splits unless it is listed. A single letter splits only when
					// lowercase, so an uppercase initial stays joined to the next word. An empty
					// word never splits.
					if (pword.length() > 1) {
						// The list starts and grows with single spaces, so " " + word + fullstop
						// only matches a whole listed entry followed by a space, including the
						// first entry.
						if (abbreviations.indexOf(" " + pword + fullstop) < 0) {
							sentence = in.substring(spfind, (find + 1)).trim();
							sentences.add(sentence);
							spfind = find + 2;
						}
					} else {
						if (pword.length() == 1) {
							if (Character.isLowerCase(pword.charAt(0))) {
								sentence = in.substring(spfind, (find + 1))
										.trim();
								sentences.add(sentence);
								spfind = find + 2;
							}
						}
					}
				}
			} else {
				sentence = in.substring(spfind, (find + 1)).trim();
				sentences.add(sentence);
				spfind = find + 2;
			}
			pfind = find + 2;
			flag = true;
			find = in.indexOf(fullstop, pfind);
			find1 = in.indexOf("? ", pfind);
			find2 = in.indexOf("! ", pfind);
			if (find == -1) {
				flag = false;
				if (find1 >= 0) {
					find = find1;
				} else if (find2 >= 0) {
					find = find2;
				}
			}
			if (find1 < find && find1 != -1) {
				find = find1;
				flag = false;
			}
			if (find2 < find && find2 != -1) {
				find = find2;
				flag = false;
			}
		}
		sentences.add(in.substring(spfind));
		ArrayList<String> arr_sen = new ArrayList<String>();
		String othr_full_stop = "\u09F7 ";
		for (int i = 0; i < sentences.size(); i++) {
			String s = sentences.get(i).trim();
			if ((language.equals("ta") || language.equals("te") || language
					.equals("en"))) {
				arr_sen.add(s);
				continue;
			} else if (s.contains(othr_full_stop)) {
				// Each piece that does not end in the language's own stop gets the mark and its
				// space appended back.
				String[] othr = s.split(othr_full_stop);
				for (String ss : othr) {
					if (full_stop_map.get(language) == null || !ss.endsWith(full_stop_map.get(language))) {
						ss = ss + othr_full_stop;
						arr_sen.add(ss);
					} else {
						arr_sen.add(ss);
					}
				}
			} else {
				arr_sen.add(s);
			}
		}
		// Trimming needs at least three sentences and metaFlag false.
		if (arr_sen.size() > 2) {
			if (!metaFlag) {
				/*
				 * Removes first and last sentence of the web page coz normally
				 * the first sentence contains home page related navigation
				 * menu. And the last sentence contains some other things.
				 */
				arr_sen.remove(0);
				arr_sen.remove(arr_sen.size() - 1);
			}
		}
		return arr_sen;
	}

}
