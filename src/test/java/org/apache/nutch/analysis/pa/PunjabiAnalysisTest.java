/*
 * Runs PunjabiStemFilter over whitespace-split text with the dictionary file under resource/pa. It
 * checks that dictionary words become their roots, that words in an exclusion set stay as written,
 * and that the getFilterInstance factory still gives a working filter after a first one was used.
 */
package org.apache.nutch.analysis.pa;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import org.apache.lucene.analysis.WhitespaceTokenizer;
import org.junit.Test;

import static org.apache.nutch.analysis.AnalysisTokens.tokens;

public class PunjabiAnalysisTest {

  static final String DICT = "./resource/pa/punjabi_stem_dict.txt";

  @Test
  public void stemFilterGivesDictionaryRoots() throws Exception {
    // a word the dictionary lacks passes unchanged
    assertEquals(Arrays.asList("ਮੁੰਡਾ", "ਕਿਤਾਬ", "ਪੜ੍ਹਦੇ"), tokens(new PunjabiStemFilter(
        new WhitespaceTokenizer(new StringReader("ਮੁੰਡੇ ਕਿਤਾਬਾਂ ਪੜ੍ਹਦੇ")), DICT)));
  }

  @Test
  public void excludedWordsAreNotStemmed() throws Exception {
    assertEquals(Arrays.asList("ਮੁੰਡੇ", "ਕਿਤਾਬ"), tokens(new PunjabiStemFilter(
        new WhitespaceTokenizer(new StringReader("ਮੁੰਡੇ ਕਿਤਾਬਾਂ")), Collections.singleton("ਮੁੰਡੇ"), DICT)));
  }

  @Test
  public void factoryFiltersEachNewStream() throws Exception {
    // The first stream is drained and its tokens discarded; the assertion then checks that a later
    // instance still stems.
    tokens(PunjabiStemFilter.getFilterInstance(new WhitespaceTokenizer(new StringReader("ਮੁੰਡੇ")), DICT));
    assertEquals(Arrays.asList("ਕਿਤਾਬ"), tokens(PunjabiStemFilter.getFilterInstance(
        new WhitespaceTokenizer(new StringReader("ਕਿਤਾਬਾਂ")), DICT)));
  }
}
