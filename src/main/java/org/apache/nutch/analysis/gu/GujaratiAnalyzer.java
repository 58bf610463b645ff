package org.apache.nutch.analysis.gu;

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

/**
 * This Class is extended from the
 * org.apache.nutch.analysis.NutchAnalyzer class
 */

public class GujaratiAnalyzer
  extends NutchAnalyzer {
  /**
   * Starts empty, so a failed stop-word load leaves a filter that removes nothing.
   */
  private Set stopSet = new HashSet();
  private char[] charset;
  private Configuration conf;
  public String stopWordFileName;

  /* Set the hadoop configuration */
  public void setConf(Configuration config) {
    // The default path is relative to the working directory, and the key gujarati_stop_words
    // overrides it.
    conf = config;
        // get file location from the configuration
    stopWordFileName = conf.get("gujarati_stop_words",
      "./resources/gu/gujarati_stop_words.txt");
  }

  public Configuration getConf() {
    return this.conf;
  }

  /**
   * The constructor for GujaratiAnalyzer.The Stop words are loaded
   */
  public GujaratiAnalyzer() {
    charset = GujaratiCharsets.UnicodeGujarati;
    try {
      Configuration conf = NutchConfiguration.create();
      setConf(conf);
      /* Get the list of stop words from the specific file */
      File stopWordFile = new File(stopWordFileName);
      this.stopSet = WordlistLoader.getWordSet(stopWordFile);
    }
    catch (Exception e) {
      // Load failures are only printed, and the analyzer still works with the empty stop set.
      e.printStackTrace(System.out);
    }
  }

  /* Builds an analyzer with the given stop words */
  public GujaratiAnalyzer(String[] stopwords) {
    charset = GujaratiCharsets.UnicodeGujarati;
    this.stopSet = StopFilter.makeStopSet(stopwords);
  }

  /*
   * Builds an analyzer with the stop words from the given hash table. Stop words
   * is a key-value pair of stop words where key is the stop word
   */
  public GujaratiAnalyzer(Hashtable stopwords) {
    charset = GujaratiCharsets.UnicodeGujarati;
    // Only the keys are used, and the table's values are ignored.
    this.stopSet = new HashSet(stopwords.keySet());
  }

  /*
   * Filters GujaratiLetterTokenizer with StopFilter and GujaratiStemFilter
   */
  public TokenStream tokenStream(String fieldName, Reader reader) {

    TokenStream result = new GujaratiLetterTokenizer(reader, this.charset);
    // Stop words are removed before stemming, so the stop list must hold surface forms, not stems.
    result = new StopFilter(result, this.stopSet);
    result = new GujaratiStemFilter(result);
    return result;
  }
}
/* End of GujaratiAnalyzer.java */
