/*
 * Collects the term text of each token into a list, calling next() until it returns null. The
 * tokens come either from a given stream or from an analyzer's stream over a string, read as the
 * "content" field.
 */
package org.apache.nutch.analysis;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;

/** The token texts the language-analysis tests compare. */
public class AnalysisTokens {

  public static List<String> tokens(TokenStream stream) throws Exception {
    List<String> words = new ArrayList<String>();
    for (Token t = stream.next(); t != null; t = stream.next()) {
      words.add(t.termText());
    }
    return words;
  }

  public static List<String> tokens(Analyzer analyzer, String text) throws Exception {
    return tokens(analyzer.tokenStream("content", new StringReader(text)));
  }
}
