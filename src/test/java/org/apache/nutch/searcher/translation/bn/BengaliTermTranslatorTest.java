/*
 * Covers the Bengali term translator and the CRF transliteration of Bengali names. termTranslator
 * tries its sources in turn: the multi-dictionary, the bilingual dictionary, the named-entity list
 * and segment-wise transliteration for English, and the named-entity list or script mapping for
 * Hindi. TransliterationFilter writes a marked name as CRF input letter by letter, reads the
 * labelled output back into a lowercase word followed by a space, and gives an empty string for a
 * term it has already seen. The last test runs fresh filters in parallel to check that each call
 * returns its own word.
 */
package org.apache.nutch.searcher.translation.bn;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.nutch.searcher.LoadBen2EngParDic;
import org.apache.nutch.searcher.LoadBen2HinParDic;
import org.apache.nutch.searcher.LoadDictionary;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.searcher.ConcurrentTransliterations;
import org.junit.Test;

/** Bengali query terms to English and Hindi, and the CRF transliteration of Bengali names. */
public class BengaliTermTranslatorTest {

  @Test
  public void translationSourcesInTurn() throws Exception {
    // The four sources passed here are the ones the translator consults in turn.
    termTranslator t = new termTranslator(new MultiDictSearcher(), LoadDictionary.getInstance(),
        LoadBen2EngParDic.getInstance(), LoadBen2HinParDic.getInstance());
    // multi-dictionary, bilingual dictionary, named-entity list, segment transliteration
    assertEquals(Arrays.asList("river"), t.getTranslation("নদী", "en"));
    assertEquals(Arrays.asList("song"), t.getTranslation("গান", "en"));
    assertEquals(Arrays.asList("book"), t.getTranslation("বই", "en"));
    assertEquals(Arrays.asList("kolkata"), t.getTranslation("কলকাতা", "en"));
    // Only the first three transliteration candidates are checked, in their ranked order.
    assertEquals(Arrays.asList("amit", "amita", "omit"), t.getTranslation("অমিত", "en").subList(0, 3));
    // to Hindi: the named-entity list, else the script mapping
    assertEquals(Arrays.asList("कोलकाता"), t.getTranslation("কলকাতা", "hi"));
    assertEquals(Arrays.asList("अमित"), t.getTranslation("অমিত", "hi"));
    // nothing the segments cover
    assertEquals(0, t.getTranslation("সেতার", "en").size());
  }

  @Test
  public void crfTransliterationOfNamedEntities() {
    TransliterationFilter filter = new TransliterationFilter();
    // Only terms ending in _NE are transliterated, and the result ends with a space.
    assertEquals("amit ", filter.transliteration("অমিত_NE"));
    // a term seen before gives nothing, a term without the mark comes back as it is
    assertEquals("", filter.transliteration("অমিত_NE"));
    assertEquals("অমিত", filter.transliteration("অমিত"));
  }

  @Test
  public void crfInputMarksBengaliConsonants() throws Exception {
    File input = File.createTempFile("nulltest", null);
    // The word is written one letter per line between B and E, with % closing the word. For "কমল",
    // NULL follows ক and ম but not the last consonant ল.
    new TransliterationFilter().addNull("কমল", input);
    assertEquals(Arrays.asList("B", "ক", "NULL", "ম", "NULL", "ল", "%", "E"),
        Files.readAllLines(input.toPath(), Charset.defaultCharset()));
    input.delete();
  }

  @Test(timeout = 5000)
  public void crfOutputLineWithoutLabelIsSkipped() {
    // Each output line is a letter and its label separated by a tab, and a "NULL" line has no
    // label. With that line skipped and the B and E labels dropped, the labels k and l give "kl ".
    // The timeout guards against the reader stalling on the unlabelled line.
    String output = "# 0 1.000000\nB\tB\nক\tk\nNULL\nল\tl\nE\tE\n\n";
    assertEquals("kl ", new TransliterationFilter().Output(new BufferedReader(new StringReader(output))));
  }

  @Test
  public void concurrentTransliterationsKeepTheirOwnWord() throws Exception {
    // A new filter is created for each call, so only state shared between instances could mix the
    // two words up.
    ConcurrentTransliterations.assertEachKeepsItsOwnWord(w -> new TransliterationFilter().transliteration(w),
        "অমিত_NE", "amit ", "কমল_NE", "kamal ");
  }
}
