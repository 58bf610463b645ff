package org.apache.nutch.analysis.pa;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceTokenizer;
import org.junit.Test;

public class PunjabiAnalysisTest {

  static final String DICT = "./resource/pa/punjabi_stem_dict.txt";

  static List<String> tokens(TokenStream stream) throws Exception {
    List<String> words = new ArrayList<String>();
    for (Token t = stream.next(); t != null; t = stream.next()) {
      words.add(t.termText());
    }
    return words;
  }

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
}
