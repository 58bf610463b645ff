/*
 * Stems each token of a wrapped stream: next pulls one token from the input, passes its text
 * through a YassGujaratiModifiedStemmer made in the constructor, and returns a replacement token.
 */
package org.apache.nutch.analysis.gu;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.nutch.util.NutchConfiguration;

/**
 * This Class is extended from the
 * org.apache.lucene.analysis.TokenFilter class
 */
public final class GujaratiStemFilter
  extends TokenFilter {

  private Token token = null;
  YassGujaratiModifiedStemmer stemmer;
  public String resourceFileName;
  public Configuration conf;

  /* Set the hadoop configuration */
  public void setConf(Configuration config) {
    conf = config;
        /* get file location from the configuration */
    resourceFileName = conf.get("resource_file_name", 
      "./resource/gu/stemmer_resource");
  }

  public Configuration getConf() {
    return this.conf;
  }

  public GujaratiStemFilter(TokenStream in) {
    super(in);
    Configuration conf = NutchConfiguration.create();
    setConf(conf);
    stemmer = new YassGujaratiModifiedStemmer();
  }

  @Override
  public final Token next()throws IOException {
    String s = "";

    try
    {
      if((token = input.next()) == null)
        return null;
      s = token.termText();
      s = this.stemmer.stem(s);
      // Only the text changes; offsets and type are copied so the token still points at its place
      // in the source.
      token = new Token(s, token.startOffset(), token.endOffset(), token
        .type());
      return token;

    }
    catch(Exception e)
    {
      e.printStackTrace(System.out);
      // If stemming threw, this is the unstemmed input token; if input.next threw, the field still
      // holds the previous call's token, which is returned again.
      return token;
    }
  }

}
/* End of GujaratiStemFilter.java */
