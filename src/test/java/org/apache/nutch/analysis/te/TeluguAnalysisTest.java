/*
 * Checks three parts of the Telugu analysis. The first is the analyzer that the factory registers
 * under "te", fed a phrase through the shared tokens helper. The second is TeluguStemFilter when
 * its input stream fails partway. The third is the terminal output of the Search program's main.
 * Each test drives its target directly and compares the terms or the text that come out.
 */
package org.apache.nutch.analysis.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Test;

import static org.apache.nutch.analysis.AnalysisTokens.tokens;

public class TeluguAnalysisTest {

  @Test
  public void registeredAnalyzerDropsStopWordsAndStems() throws Exception {
    // The factory is built from a fresh default Nutch configuration, so this is whatever analyzer
    // that configuration maps to the "te" key.
    Analyzer te = AnalyzerFactory.get(NutchConfiguration.create()).get("te");
    assertEquals(TeluguAnalyzer.class, te.getClass());
    // మరియు is a stop word; abc is not Telugu and తెలుగు not in the stem index: both stay
    assertEquals(Arrays.asList("పుస్తకం", "ఇల్లు", "నది", "చదువు", "abc", "తెలుగు"),
        tokens(te, "పుస్తకాలు మరియు ఇంటిలో నదులు చదివాడు abc తెలుగు"));
  }

  @Test
  public void stemFilterPassesOnAReadError() throws Exception {
    // The anonymous stream returns one token on its first call and throws on every later call; the
    // filter gets null as its second argument.
    TeluguStemFilter filter = new TeluguStemFilter(new TokenStream() {
      int read;
      public Token next() throws IOException {
        if (read++ == 0) {
          return new Token("abc", 0, 3);
        }
        throw new IOException("read error");
      }
    }, null);
    assertEquals("abc", filter.next().termText());
    try {
      filter.next();
      // Reaching fail means the second next() returned normally instead of passing the read error
      // on.
      fail("the token before the error came again");
    } catch (IOException e) {
    }
  }

  @Test
  public void searchMainPrintsTheStemEntryOfAWord() throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Standard output is swapped for a UTF-8 stream so the Telugu text printed by main decodes
    // exactly; the finally block restores it even if main throws.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      Search.main(new String[] { "ఇంటికి" });
    } finally {
      System.setOut(stdout);
    }
    String printed = out.toString("UTF-8");
    assertTrue(printed, printed.startsWith("Stemming word == ఇంటికి"));
    // The printed line is expected to hold the whole stem-index entry containing the looked-up
    // word, not only the word itself.
    assertTrue(printed, printed.contains("ఇల్లు ఇళ్ళు ఇంటిలో ఇంటికి ఇంటిని"));
  }
}
