/*
 * Builds Lucene token streams for Nutch that split text with StandardTokenizer, drop stop words
 * and pass the rest through TeluguStemFilter. The no-arg constructor reads the stop-word file path
 * from the configuration key "telugu_stop_words", defaulting to ./resource/te/stop_words_te.txt,
 * and loads that file. The other constructors build the stop set from a given array or from the
 * words gathered in list. Every stream built by one analyzer shares its stop set and charset.
 */
package org.apache.nutch.analysis.te;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WordlistLoader;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.nutch.analysis.NutchAnalyzer;
import org.apache.nutch.util.NutchConfiguration;

/* 
 *  A Telugu Analyzer class which removes
 *  Telugu stop words and stems the
 *  remaining tokens
 */ 

public final class TeluguAnalyzer extends NutchAnalyzer{
    
  
  public String TELUGU_STOP_WORDS ; 
  public ArrayList list = new ArrayList();
  private Set stoptable = new HashSet();
  private char[] charset;
  private Configuration conf;
  
  public void setConf(Configuration conf) {
    this.conf = conf;
    TELUGU_STOP_WORDS = conf.get("telugu_stop_words","./resource/te/stop_words_te.txt");   
  }

  public Configuration getConf() {
    return conf;
  }
 /* loads the stop word list from the
  * configured stop word file
 */
  public TeluguAnalyzer(){
    Configuration conf = NutchConfiguration.create();
    setConf(conf);

    charset = TeluguCharsets.TeluguUnicode;
    try{
      File stopWordFile = new File(TELUGU_STOP_WORDS);
      // If the file cannot be read, the error is printed and stoptable stays the empty set, so no
      // words are removed.
      stoptable = WordlistLoader.getWordSet(stopWordFile);
      }
      catch(Exception e) {
        System.out.println("Telugu Analyzer == " + e);
         }    
  }

  public TeluguAnalyzer(final char[] charset) {
    this.charset = charset;
    // makeStopWords ignores its argument and copies list, which holds nothing on a new instance,
    // so this stop set starts empty.
    stoptable = StopFilter.makeStopSet(makeStopWords(charset));
  }

  private String[] makeStopWords(char[] charset){
     String[] res = new String[list.size()];
    for (int i = 0; i < res.length; i++){
      res[i] = (String)list.get(i);
    }
    return res;
  }

  public String[] makeStopWords(String stopWord){
    try{
      // Each line becomes one stop word; list is never cleared, so the returned array also holds
      // words from earlier calls.
      BufferedReader br = new BufferedReader(new StringReader(stopWord));
      String word = br.readLine();
         while (word != null)
	   {
             list.add(word);
             word = br.readLine();
           }
    }   

    catch(IOException e){
          System.out.println(e);
       }
      Object[] obj = list.toArray();
      String[] stop_words = new String[obj.length];
      for (int i =0; i < obj.length; i++){
           stop_words[i] = obj[i].toString();
        }
     return stop_words;
   }	

  public TeluguAnalyzer(final String[] stopwords){
    // charset stays null here; TeluguStemFilter does not use the charset it is given.
    stoptable = StopFilter.makeStopSet(stopwords);
  }

/*  the method which in divides 
  * the input words into tokens
  * to help the filters to filter
  */  
  
  public final TokenStream tokenStream(final String fieldName, final Reader reader) {    
    if (fieldName == null) throw new IllegalArgumentException("fieldName must not be null");
    if (reader == null) throw new IllegalArgumentException("reader must not be null");

    TokenStream result = new StandardTokenizer(reader);
    // Stop words are matched before stemming, so the stop list must hold unstemmed forms.
    result = new StopFilter(result, stoptable);
    result = new TeluguStemFilter(result, charset); 
    return result;
  }    
}
