/*
 * Looks up translations of a word between languages through a shared dictionary, after mapping
 * short language codes to dictionary Language values. The constructor gets the dictionary
 * instance, initializes it from the "database" configuration path, and fills the code map.
 * IL2Engtranslation resolves both codes and queries cross-linked words. main runs one lookup from
 * command-line arguments.
 */
package org.apache.nutch.searcher.multidict;

import in.ac.iitb.cfilt.common.data.Language;
import in.ac.iitb.cfilt.common.exception.MultilingualDictException;
import in.ac.iitb.cfilt.common.io.UTFConsole;
import in.ac.iitb.cfilt.multidict.dictionary.Dictionary;

import java.io.IOException;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.dict.DictSearcher;
import org.apache.nutch.util.NutchConfiguration;

public class MultiDictSearcher implements DictSearcher
{
	Dictionary dict;
	Language sourceLanguage;
	Language targetLanguage;
	private Configuration conf;
	
	/**
	 * Holds only the codes added in the constructor; any other code maps to null.
	 */
	HashMap<String,Language> hmap = new HashMap<String,Language>();
	public MultiDictSearcher() throws IOException, MultilingualDictException{
		
		dict = Dictionary.getInstance();
		
		conf =NutchConfiguration.create();
		String database = conf.get("database","./resource/common/database");
		
		dict.initialize(database);
		 
		 // Map language codes to dictionary languages
		 
		 String[] lang={"bn", "hi", "mr","pa","ta","te","en"};
		 // Paired by index with lang, so both arrays must keep the same order and length, e.g.
		 // "hi" at index 1 maps to HINDI.
		 Language[] language={Language.BENGALI, Language.HINDI, Language.MARATHI,Language.PUNJABI,Language.TAMIL,Language.TELUGU,Language.ENGLISH};
		 
		 for (int i = 0; i < lang.length; i++) {
				hmap.put(lang[i], language[i]);
			}
		   }
	
	

	public String[] IL2Engtranslation(String word, String slang, String tlang) {
		try{
		Language sourceLanguage=hmap.get(slang);
		Language targetLanguage=hmap.get(tlang);
		UTFConsole.out.println("Fetching "+targetLanguage+" translations for the word '"+word+"'");
		
		String translations[]= dict.getCrossLinkedWords(word, sourceLanguage, targetLanguage);
		// A null or empty result is only reported and is still returned unchanged.
		if(translations == null || translations.length <= 0)
		{
		UTFConsole.out.println("No translations found for '"+word+"'");
		}
		
		return translations;
		}
		catch(MultilingualDictException m){
			// On a dictionary error the caller gets a two-element array of nulls instead of null.
			String[] translation=new String[2];
			System.out.println(m);
			return translation;
			
		}
	}

	public static void main(String[] args) throws IOException, MultilingualDictException
         {
		MultiDictSearcher t = new MultiDictSearcher();
		// Takes the word, source code and target code as the first three arguments.
		String translations[] = t.IL2Engtranslation(args[0], args[1], args[2]);
		for(int i=0;i<translations.length;i++)
		{
		System.out.println(translations[i]);
		}
         }
}
