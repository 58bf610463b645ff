/*
 * Turns a Marathi query term into a list of English or Hindi candidates. It asks four sources in a
 * fixed order and stops at the first that yields anything. The constructor reads the three lookup
 * maps from the loaders once and builds the segment transliterator from configuration.
 * getTranslation then walks the multi-dictionary, the bilingual map, the named-entity map and
 * transliteration, and the two map lookups share the private split helper.
 */
package org.apache.nutch.searcher.translation.mr;

import in.ac.iitb.cfilt.transliterator.SegmentBasedTransliteration;

import java.util.HashMap;
import java.util.Vector;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.searcher.LoadMar2EngDic;
import org.apache.nutch.searcher.LoadMar2EngParDic;
import org.apache.nutch.searcher.LoadMar2HinDic;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.util.NutchConfiguration;

/**
 * Translates a Marathi query term into English or Hindi, trying dictionary lookups before
 * transliteration.
 */
public class termTranslator {
	public MultiDictSearcher mdsearcher;
	public LoadMar2EngDic m2e;
	public LoadMar2HinDic m2h;
	public LoadMar2EngParDic m2e_NE;

	private SegmentBasedTransliteration segBasedTranslit;
	/**
	 * Each map is replaced in the constructor by the loader's getMeaning result; values are
	 * comma-separated term lists keyed by query term.
	 */
	HashMap mar2eng = new HashMap();
	HashMap mar2hin = new HashMap();
	HashMap mar2eng_NE = new HashMap();

	public termTranslator(MultiDictSearcher mdsearcher, LoadMar2EngDic m2e, LoadMar2HinDic m2h, LoadMar2EngParDic m2e_NE)
	{
		this.mdsearcher = mdsearcher;
		this.m2e = m2e;
		this.m2h = m2h;
		this.m2e_NE = m2e_NE;
		// Every loader is dereferenced here, so a null argument throws before the transliterator
		// is built.
		this.mar2eng = m2e.getMeaning();
		this.mar2hin = m2h.getMeaning();
		this.mar2eng_NE = m2e_NE.getMeaning();
		// If this fails, segBasedTranslit stays null and the English segment path yields nothing.
		try {
			Configuration conf = NutchConfiguration.create();
			// Both keys fall back to relative paths, which resolve against the process's working
			// directory when the keys are unset.
			String marTranslitMoses = conf.get("Mar-Translit-Moses", "./TranslitConfig/moses.ini");
			String marTranslitConf = conf.get("Translit-Config", "./TranslitConfig/translitConfig");
			segBasedTranslit = new SegmentBasedTransliteration(marTranslitMoses, marTranslitConf, "moses-clia");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the multi-dictionary, the bilingual dictionary, the named-entity list and the
	 * segment-based transliteration in turn; the first non-empty result is returned, else an empty
	 * vector.
	 */
	public Vector<String> getTranslation(String queryterm, String TargetLang)
	{
		Vector<String> translationsVector = new Vector<String>();
		String[] translations = getTranslationFromMultidict(queryterm, TargetLang);
		// A null array and a zero-length array both count as no result and fall through to the
		// bilingual maps.
		if (translations != null && translations.length > 0) {
			for (int i = 0; i < translations.length; i++) {
				translationsVector.add(translations[i]);
			}
			return translationsVector;
		}
		translationsVector = getTranslationFromBiLingualDict(queryterm, TargetLang);
		if (translationsVector.size() > 0) {
			return translationsVector;
		}
		translationsVector = getTranslitrationFromList(queryterm, TargetLang);
		if (translationsVector.size() > 0) {
			return translationsVector;
		}
		return getSegmentBasedTransliteration(queryterm, TargetLang);
	}

	public String[] getTranslationFromMultidict(String queryterm, String TargetLang)
	{
		// The source language is fixed to "mr"; TargetLang is passed through unchanged.
		return mdsearcher.IL2Engtranslation(queryterm, "mr", TargetLang);
	}

	/**
	 * Dictionary values are comma-separated lists. Only "en" and "hi" are looked up; a missing
	 * term gives an empty vector.
	 */
	public Vector<String> getTranslationFromBiLingualDict(String queryTerm, String TargetLang)
	{
		if (TargetLang.equals("en")) {
			return split(mar2eng, queryTerm);
		} else if (TargetLang.equals("hi")) {
			return split(mar2hin, queryTerm);
		}
		return new Vector<String>();
	}

	private Vector<String> getTranslitrationFromList(String queryTerm, String TargetLang)
	{
		if (TargetLang.equals("en")) {
			return split(mar2eng_NE, queryTerm);
		}
		return new Vector<String>();
	}

	private Vector<String> getSegmentBasedTransliteration(String queryTerm, String targetLang)
	{
		Vector<String> translitVec = new Vector<String>();
		if (targetLang.equals("en")) {
			try {
				// Requests the 5 best candidates; an exception is printed and the empty vector is
				// returned.
				translitVec = segBasedTranslit.nBestTransliterations(queryTerm, 5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (targetLang.equals("hi")) {
			// Marathi and Hindi share the Devanagari script.
			translitVec.add(queryTerm);
		}
		return translitVec;
	}

	/**
	 * Shared by the bilingual and named-entity lookups; an absent key yields an empty vector.
	 */
	private Vector<String> split(HashMap dictionary, String queryTerm)
	{
		Vector<String> returnValue = new Vector<String>();
		if (dictionary.containsKey(queryTerm)) {
			// Only the whole value is trimmed, not each piece, so " car, auto " yields "car" and "
			// auto". String.split drops trailing empty pieces, so "car," yields just "car".
			String[] tempArray = ((String) dictionary.get(queryTerm)).trim().split(",");
			for (int i = 0; i < tempArray.length; i++) {
				returnValue.add(tempArray[i]);
			}
		}
		return returnValue;
	}
}
