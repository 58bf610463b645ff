/*
 * Translates one Bengali query term into English or Hindi by trying several sources in a fixed
 * order. The constructor takes the meaning maps from three loaded dictionaries and builds a
 * segment-based transliterator from configured file paths. getTranslation first asks the
 * multi-dictionary searcher, then the Bengali-English map, then the named-entity lists, and
 * finally segment-based transliteration. It stops at the first source that gives a non-empty
 * result. Hindi transliteration uses transliteration2hin, which shifts Bengali code points into
 * the Devanagari block.
 */
package org.apache.nutch.searcher.translation.bn;

import in.ac.iitb.cfilt.transliterator.SegmentBasedTransliteration;

import java.util.HashMap;
import java.util.Vector;

import net.iiit.siel.transliterate.TransliteratorMain;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.searcher.LoadBen2EngParDic;
import org.apache.nutch.searcher.LoadBen2HinParDic;
import org.apache.nutch.searcher.LoadDictionary;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.util.NutchConfiguration;

public class termTranslator 
{
	public MultiDictSearcher mdsearcher;
	public LoadDictionary b2e;
	public LoadBen2EngParDic b2e_NE;
	public LoadBen2HinParDic b2h_NE;
	/**
	 * Stays null if the constructor's try block throws. getSegmentBasedTransliteration then
	 * catches the resulting exception and returns an empty vector for English.
	 */
	private SegmentBasedTransliteration segBasedTranslit;

	/**
	 * The constructor replaces these maps with those returned by the loaders. Each value is a
	 * comma-separated list of outputs, keyed by the Bengali term.
	 */
	HashMap ben2eng = new HashMap();
	HashMap ben2eng_NE = new HashMap();
	HashMap ben2hin_NE = new HashMap();

	public termTranslator(MultiDictSearcher mdsearcher, LoadDictionary b2e,
			LoadBen2EngParDic b2e_NE, LoadBen2HinParDic b2h_NE)
	{

		this.b2e = b2e;
		this.b2e_NE = b2e_NE;
		this.b2h_NE = b2h_NE;
		this.mdsearcher = mdsearcher;

		this.ben2eng = b2e.getMeaning();
		this.ben2eng_NE = b2e_NE.getMeaning();
		this.ben2hin_NE = b2h_NE.getMeaning();

		try {
			Configuration conf = NutchConfiguration.create();
			// Both paths come from the Nutch configuration, and the defaults shown are relative to
			// the working directory.
			String benTranslitMoses = conf.get("Ben-Translit-Moses", "./TranslitConfig/moses.ini");
			String benTranslitConf = conf.get("Translit-Config", "./TranslitConfig/translitConfig");
			segBasedTranslit = new SegmentBasedTransliteration(benTranslitMoses, benTranslitConf, "moses-clia");
		} catch (Exception e) {
			// Failure is only printed, and the object is still built with segBasedTranslit unset.
			e.printStackTrace();
		}
	}



	// Tries each source in turn until one yields a result
	public Vector<String> getTranslation(String queryterm, String TargetLang)
	{
		boolean TranslationFlag = false;
		Vector<String> translationsVector = new Vector<String>();
		String[] translations = this.getTranslationFromMultidict(queryterm, TargetLang);
		// A null or empty array counts as not found, and the next source is tried.
		if (translations != null && translations.length > 0) {
			for (int i=0; i<translations.length; i++) {
				translationsVector.add(translations[i]);
			}
			TranslationFlag = true;
		}

		if (!TranslationFlag) {
			// Each later step replaces translationsVector with a new vector from its helper, so
			// results from different sources are never mixed.
			translationsVector = this.getTranslationFromBiLingualDict(queryterm, TargetLang);
			if (translationsVector != null && translationsVector.size() > 0) {
				TranslationFlag = true;
			}
		}

		if (!TranslationFlag) {
			translationsVector = this.getTranslitrationFromList(queryterm, TargetLang);
			if (translationsVector != null && translationsVector.size() > 0) {
				TranslationFlag = true;
			}
		}
		
		if (!TranslationFlag) {
			translationsVector = this.getSegmentBasedTransliteration(queryterm,
					TargetLang);
			if (translationsVector != null && translationsVector.size() > 0) {
				TranslationFlag = true;
			}
		}

		// Empty when every source fails.
		return translationsVector;
	}



	public String[] getTranslationFromMultidict(String queryterm,
			String TargetLang) 
	{
		// Passes "bn" as the source language.
		return mdsearcher.IL2Engtranslation(queryterm, "bn",
				TargetLang);
	}

	public Vector<String> getTranslationFromBiLingualDict(String queryTerm, String TargetLang)	
	{
		Vector<String> returnValue= new Vector<String>();
		// Only English targets are looked up; any other target gives an empty vector.
		if(TargetLang.equals("en"))
		{
			if (ben2eng.containsKey(queryTerm)) 
			{
				String temp=(String)ben2eng.get(queryTerm);				
				// Only the whole value is trimmed, so "a, b" gives "a" and " b", and the second
				// piece keeps its leading space.
				String[] tempArray = temp.trim().split(",");
				if (tempArray!=null && tempArray.length>0)
				{
					for (int i=0;i<tempArray.length;i++)
					{
						returnValue.add(tempArray[i]);	
					}
				}
				return returnValue;
			}
		}
		return returnValue;
	}

	private Vector<String> getTranslitrationFromList(String queryTerm, String TargetLang)
	{
		Vector<String> returnValue= new Vector<String>();
		// English looks in ben2eng_NE and Hindi in ben2hin_NE. Any other target, or a missing key,
		// gives an empty vector.
		if(TargetLang.equals("en"))
		{
			if(ben2eng_NE.containsKey(queryTerm))
			{
				String temp=(String)ben2eng_NE.get(queryTerm);
				String[] tempArray = temp.trim().split(",");
				if (tempArray!=null && tempArray.length>0) {
					for (int i=0;i<tempArray.length;i++){
						returnValue.add(tempArray[i]);	
					}
				}
				return returnValue;
			}
		}
		else if(TargetLang.equals("hi"))
		{
			if(ben2hin_NE.containsKey(queryTerm))
			{
				String temp=(String)ben2hin_NE.get(queryTerm);
				String[] tempArray = temp.trim().split(",");
				if (tempArray!=null && tempArray.length>0) {
					for (int i=0;i<tempArray.length;i++){
						returnValue.add(tempArray[i]);	
					}
				}
				return returnValue;
			}
		}
		return returnValue;
	}

	private Vector<String> getSegmentBasedTransliteration(String queryTerm, String targetLang) {
		Vector<String> translitVec = new Vector<String>();
		System.out.println("Seg Based Transliteration: " + queryTerm);
		if(targetLang.equals("en"))
		{
			try {
				// Asks for up to five candidates.
				translitVec = segBasedTranslit.nBestTransliterations(queryTerm, 5);
				System.out.println("Seg Based Transliteration: " + translitVec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// For Hindi the result always has exactly one entry, because transliteration2hin always
		// returns a string.
		if(targetLang.equals("hi"))
		{
			String temp_output="";
			temp_output=this.transliteration2hin(queryTerm);
			if(temp_output!=null) {
				translitVec.add(temp_output);
			}
			System.out.println("IIIT-H Hin-Eng Translit Sys: " + translitVec);
		}

		return translitVec;
	}

	/**
	 * Tries TransliteratorMain first and falls back to TransliterationFilter when that gives "".
	 * The output is then split on spaces into separate entries.
	 */
	private Vector<String> getTranslitrationFromEngine(String queryTerm,
			String TargetLang) {
		Vector<String> returnValue= new Vector<String>();
		if(TargetLang.equals("en"))
		{
			try
			{
				String temp_output="";
				temp_output=new TransliteratorMain().process(queryTerm,0);
				if (temp_output.equals("")) {
					System.out.println("first transliteration failed");
					// A new filter is made on each call, so its repeat set starts empty. Only
					// terms ending in "_NE" are transliterated; other terms come back unchanged.
					temp_output = new TransliterationFilter().transliteration(queryTerm);

					if (temp_output.equals("")) {
						System.out.println("second transliteration failed");
					}
				}
				// For example, "ram shyam " trims to two entries. An empty output still yields one
				// entry, the empty string.
				String[] tempArray = temp_output.trim().split(" ");
				if (tempArray!=null && tempArray.length>0) {
					for (int i=0;i<tempArray.length;i++){
						System.out.println("Transliteration engine output"+tempArray[i]);
						returnValue.add(tempArray[i]);	
					}
				}
			}
			catch(Exception e)
			{
				System.out.println("exception in query transliteration"+e);
			}
			return returnValue;
		}
		
		else if(TargetLang.equals("hi"))
		{
			String temp_output="";
			temp_output=this.transliteration2hin(queryTerm);
			if(temp_output!=null) {
				returnValue.add(temp_output);
			}
			return returnValue;
		}


		return returnValue;
	}


	// Maps Bengali code points onto the Devanagari block by fixed offsets
	public String transliteration2hin(String input) {
		String terms = input;
		String hinstr;
		String hinword = new String();
		// For example, 2453 becomes 2325, 2524 becomes 2353 and 2476 becomes 2357. Every other
		// Bengali character is shifted by 128; a space or other character stays.
		for (int j = 0; j < terms.length(); j++) {
			char ch = terms.charAt(j);
			int charval = (int) ch;
			if (charval == 2524)
				charval = charval - 171;
			else if (charval == 2476)
				charval = charval - 119;
			else if (charval >= 2432 && charval <= 2559)
				charval = charval - 128;
			// Each input char produces exactly one output char, so the result is as long as the
			// input.
			char c = (char) charval;
			hinstr = Character.toString(c);
			hinword = hinword + hinstr;
		}
		return hinword;
	}

}
