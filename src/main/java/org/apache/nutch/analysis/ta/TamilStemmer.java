/*
 * Converts a Unicode term to IITK form, gets its root from the shared morph analyzer, and converts
 * that root back to Unicode; any exception returns null.
 */
package org.apache.nutch.analysis.ta;

import org.apache.hadoop.conf.Configuration;

/**
 *  Provides a stem() function for this Analyzer
 */

public class TamilStemmer {

	private TamilMorphAnalyzer morphAnalyzer;

	public TamilStemmer(Configuration conf){
		morphAnalyzer = TamilMorphAnalyzer.getInstance(conf);
	}

	public String stem(String term){
		try{
			term = new cpCodeConverterTamil().convertUnicodeToIitk(term);
			String root = morphAnalyzer.getRoot(term);
			return new Iitk2UnicodeConverterTamil().convertIitkToUnicode(root);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

	public void finalize(){
	}

}
