/*
 * Builds the Lucene analysis chain for Bengali text. tokenStream wraps a reader in a letter
 * tokenizer, then a token filter, then a stop-word filter, then a stemming filter. The no-arg
 * constructor takes the stop words from a word-list file named by the bengali_stop_words setting,
 * relative to the working directory by default. The other constructors take the stop words from a
 * caller's array or from a hashtable's keys.
 */
package org.apache.nutch.analysis.bn;

import java.io.File;
import java.io.Reader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WordlistLoader;
import org.apache.nutch.analysis.NutchAnalyzer;
import org.apache.nutch.util.NutchConfiguration;

public class BengaliAnalyzer extends NutchAnalyzer {
    
    /**
     * Starts empty, so if the word list cannot be loaded, no token is removed as a stop word.
     */
    private Set stopSet = new HashSet();
    private char[] charset;
    
    private Configuration conf;
       
	 public String stopWordFileName;
		
	
	public void setConf(Configuration conf) {
	    this.conf = conf;
            stopWordFileName=conf.get("bengali_stop_words", "./resource/bn/bengali_stop_words.txt");
	}
    public Configuration getConf() {
	return this.conf;
    }
   
    
    
    public BengaliAnalyzer() {
    	charset = BengaliCharsets.UnicodeBengali;
    	
	// Any failure here, such as a missing file, is printed, and the empty stop set stays in place.
	try {
	    Configuration conf = NutchConfiguration.create();
	    this.setConf(conf);
    	    File stopWordFile = new File(stopWordFileName);
    	    stopSet = WordlistLoader.getWordSet(stopWordFile);
	} catch (Exception e ) {
	    e.printStackTrace(System.out);
	}
	}

    
    public BengaliAnalyzer(String[] stopwords) {
	charset = BengaliCharsets.UnicodeBengali;
	stopSet = StopFilter.makeStopSet(stopwords);
    }

		
    public BengaliAnalyzer(Hashtable stopwords) {
    	charset = BengaliCharsets.UnicodeBengali;
    	stopSet = new HashSet(stopwords.keySet());
                      }
    
    public TokenStream tokenStream(String fieldName, Reader reader) {
       TokenStream result = new BengaliLetterTokenizer(reader, charset);
       result = new BengaliTokenFilter(result, charset);
       // Stop words are matched before stemming, so the list must hold surface forms rather than
       // stems.
       result = new StopFilter(result, stopSet);
       result = new BengaliStemFilter(result);
       return result;
    }
}
