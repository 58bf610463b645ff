/*
 * Stand-in for Nutch's default analyzer: lower-cased runs of letters and digits. Combining vowel
 * signs belong to their word, so Indian-language words are kept whole.
 */
package org.apache.nutch.analysis;

import java.io.Reader;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.CharTokenizer;
import org.apache.lucene.analysis.TokenStream;

public class NutchDocumentAnalyzer extends NutchAnalyzer {

  private Configuration conf;

  public NutchDocumentAnalyzer(Configuration conf) {
    this.conf = conf;
  }

  public TokenStream tokenStream(String fieldName, Reader reader) {
    return new CharTokenizer(reader) {
      protected boolean isTokenChar(char c) {
        int type = Character.getType(c);
        return Character.isLetterOrDigit(c) || type == Character.NON_SPACING_MARK
            || type == Character.COMBINING_SPACING_MARK;
      }

      protected char normalize(char c) {
        return Character.toLowerCase(c);
      }
    };
  }

  public void setConf(Configuration conf) {
    this.conf = conf;
  }

  public Configuration getConf() {
    return conf;
  }
}
