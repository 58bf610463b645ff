package org.apache.nutch.analysis.bn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.lucene.analysis.Analyzer;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Test;

import static org.apache.nutch.analysis.AnalysisTokens.tokens;

public class BengaliAnalysisTest {

  @Test
  public void registeredAnalyzerDropsStopWordsAndStems() throws Exception {
    Analyzer bn = AnalyzerFactory.get(NutchConfiguration.create()).get("bn");
    assertEquals(BengaliAnalyzer.class, bn.getClass());
    // noun suffixes রা, গুলো; verb suffix ছে; এবং is a stop word; Latin words are not stemmed
    assertEquals(Arrays.asList("ছেলে", "মানুষ", "বই", "দেখ", "abc"),
        tokens(bn, "ছেলেরা এবং মানুষগুলো বইগুলো দেখছে। abc"));
  }

  @Test
  public void mainStemsEachLineOfTheWordFile() throws Exception {
    File words = File.createTempFile("bnwords", ".txt");
    Files.write(words.toPath(), "বইগুলো\nদেখলাম\n".getBytes("UTF-8"));
    superStemmer.main(new String[] { words.getPath() });
    File out = new File(words.getPath() + ".out.txt");
    assertEquals(Arrays.asList("বইগুলো =====> বই", "দেখলাম =====> দেখ"),
        Files.readAllLines(out.toPath(), Charset.forName("UTF-8")));
    out.delete();
    words.delete();
  }

  @Test
  public void stemRules() {
    superStemmer stemmer = new superStemmer(new loadStemmerResource());
    // the suffix ের is listed in its full-vowel spelling এর
    assertEquals("গাছ", stemmer.stem("গাছের"));
    // a noun suffix that leaves no noun root gives way to the verb suffixes: করছ is no noun
    assertEquals("কর", stemmer.stem("করছে"));
    // only a vowel sign is spelled as its full vowel: the রা of করা is no mirrored whole word
    assertEquals("কর", stemmer.stem("করা"));
    // neither a noun nor a verb root: the word stays
    assertEquals("কলম", stemmer.stem("কলম"));
    // the whole word is a suffix
    assertEquals("রা", stemmer.stem("রা"));
  }

  @Test
  public void itransToUnicode() {
    assertEquals("আমি বাংলা", ItransUni.toUnicode("aami bAMlA"));
  }

  @Test
  public void itransRules() {
    // h makes the aspirate (b to bh) and is dropped after S
    assertEquals("ভাষা", ItransUni.toUnicode("bhAShA"));
    // two consonants in a row are joined by a halant, and so is a final consonant
    assertEquals("কোল্কাতা", ItransUni.toUnicode("kolkAtA"));
    assertEquals("এক্", ItransUni.toUnicode("ek"));
    // "ii" and "uu" give the long vowels, signs after a consonant, letters otherwise
    assertEquals("বী ঊ", ItransUni.toUnicode("bii uu"));
    assertNull(ItransUni.toUnicode(null));
  }
}
