package org.apache.nutch.analysis.ta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WordlistLoader;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.nutch.analysis.NutchAnalyzer;
import org.apache.nutch.util.NutchConfiguration;

/** Filters {@link StandardTokenizer} with {@link TamilUnicodeToIITKFilter},
 * {@link StopFilter}, {@link TamilStemFilter} and {@link TamilIITKToUnicodeFilter},
 * using a list of common Tamil stop words.
 */
public final class TamilAnalyzer extends NutchAnalyzer {
    
    /** Tamil stop words */
    public static final String[] TAMIL_STOP_WORDS = {
        "awu"
    };

    
    private Set   stoptable = new HashSet();
    private Set   excltable = new HashSet();
    private Configuration conf;
 
    private String tamilResourceDir = null;

    public void setConf(Configuration conf) {

		this.conf = conf;
		// Strips one trailing slash so that appending "/stop_words_ta.txt" gives a single
		// separator; "res/ta/" becomes "res/ta". The default applies when the key is absent.
		tamilResourceDir = conf.get("tamil_resource_dir", "./resource/ta/ta-files").replaceAll("/$", "");
	}


    public Configuration getConf() {

		return conf;
    }


    /** Builds an analyzer. */
    public TamilAnalyzer() { 
		Configuration conf = NutchConfiguration.create();
		setConf(conf);

		
		try {
		    // Only the first line is read, split on commas: "x,y" gives two stop words. On any
		    // exception, including a missing or empty file, the stop set stays empty and no words
		    // are removed.
		    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(tamilResourceDir + "/stop_words_ta.txt")));
		    String inp = br.readLine();
		    br.close();
		    String[] stopWords = inp.split(",");
		    stoptable = StopFilter.makeStopSet(stopWords);

		} catch (Exception e) {
		    
		}

    }

    /** Builds an analyzer with the given stop words. */
    public TamilAnalyzer(String[] stopwords) {
	// These constructors do not call setConf, so getConf returns null.
	stoptable = StopFilter.makeStopSet(stopwords);
    }

    /** Builds an analyzer with the given stop words. */
    public TamilAnalyzer(Hashtable stopwords) {
	stoptable = new HashSet(stopwords.keySet());
    }

    /** Builds an analyzer with the given stop words. */
    public TamilAnalyzer(File stopwords) throws IOException {
	stoptable = WordlistLoader.getWordSet(stopwords);
    }


    /** Builds an exclusionlist from an array of Strings. */
    public void setStemExclusionTable(String[] exclusionlist) {
	excltable = StopFilter.makeStopSet(exclusionlist);
    }
    /** Builds an exclusionlist from a Hashtable. */
    public void setStemExclusionTable(Hashtable exclusionlist) {
	excltable = new HashSet(exclusionlist.keySet());
    }
    /** Builds an exclusionlist from the words contained in the given file. */
    public void setStemExclusionTable(File exclusionlist) throws IOException {
	excltable = WordlistLoader.getWordSet(exclusionlist);
    }

    /** Constructs a {@link StandardTokenizer} filtered by a {@link
        TamilUnicodeToIITKFilter}, a {@link StopFilter}, a {@link TamilStemFilter}
        and a {@link TamilIITKToUnicodeFilter}. */
    public final TokenStream tokenStream(String fieldName, Reader reader) {
	TokenStream result = new StandardTokenizer(reader);
	// These fields are only tokenized: no conversion, stop-word removal or stemming.
	if(fieldName.equals("url") || fieldName.equals("host") || fieldName.equals("lang") || fieldName.equals("NER") || fieldName.startsWith("NER_") || fieldName.equals("MWE")){
	}
	else{
		// StopFilter runs after the IITK conversion, so stop words must be given in converted form
		// to match.
		result = new TamilUnicodeToIITKFilter(result);
	    	result = new StopFilter(result, stoptable);//to remove stop words(without stemming)
		// TamilStemFilter drains the chain above it while being constructed, so the reader is
		// fully consumed before tokenStream returns.
		result = new TamilStemFilter(result, excltable);
	    	result = new TamilIITKToUnicodeFilter(result);
	}
	return result;
    }
}
