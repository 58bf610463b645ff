/*
 * Checks Tamil query-term translation and the CRF transliteration of Tamil names. One test asks a
 * termTranslator, built from a MultiDictSearcher and four dictionaries, for English and Hindi
 * renderings and compares them as ordered lists. The rest drive TransliterationFilter's CRF input
 * writer, its output reader and its whole path, including concurrent calls.
 */
package org.apache.nutch.searcher.translation.ta;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.nutch.searcher.LoadTam2EngDic;
import org.apache.nutch.searcher.LoadTam2EngParDic;
import org.apache.nutch.searcher.LoadTam2HinDic;
import org.apache.nutch.searcher.LoadTam2HinParDic;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.searcher.ConcurrentTransliterations;
import org.junit.Test;

/** Tamil query terms to English and Hindi, and the CRF transliteration of Tamil names. */
public class TamilTermTranslatorTest {

  @Test
  public void translationSourcesInTurn() throws Exception {
    termTranslator t = new termTranslator(new MultiDictSearcher(), LoadTam2EngDic.getInstance(),
        LoadTam2HinDic.getInstance(), LoadTam2EngParDic.getInstance(),
        LoadTam2HinParDic.getInstance());
    assertEquals(Arrays.asList("river", "six"), t.getTranslation("ஆறு", "en"));
    assertEquals(Arrays.asList("bank", "shore"), t.getTranslation("கரை", "en"));
    assertEquals(Arrays.asList("किताब", " पुस्तक"), t.getTranslation("புத்தகம்", "hi"));
    assertEquals(Arrays.asList("chennai", "madras"), t.getTranslation("சென்னை", "en"));
    assertEquals(Arrays.asList("चेन्नई"), t.getTranslation("சென்னை", "hi"));
    assertEquals(Arrays.asList("raaman", "raman"), t.getTranslation("ராமன்", "en"));
    // to Hindi without a list entry: every Devanagari reading of the letters
    assertEquals(4 * 2 * 1, t.getTranslation("கரை", "hi").size());
    // a single letter
    assertEquals(Arrays.asList("क", "ख", "ग", "घ"), t.getTranslation("க", "hi"));
  }

  @Test
  public void crfTransliterationOfNamedEntities() {
    // the two best labellings
    assertEquals("raaman raamana ", new TransliterationFilter().transliteration("ராமன_NE"));
    // Without the _NE suffix the word is not treated as a named entity and comes back unchanged.
    assertEquals("ராமன்", new TransliterationFilter().transliteration("ராமன்"));
  }

  @Test
  public void crfInputMarksTamilConsonants() throws Exception {
    File input = File.createTempFile("nulltest", null);
    // Each character goes on its own line between B and E. ம is followed by the consonant ன and
    // gets a NULL line, while ர is followed by the vowel sign ா and does not. The last letter is
    // followed by %.
    new TransliterationFilter().addNull("ராமன", input);
    assertEquals(Arrays.asList("B", "ர", "ா", "ம", "NULL", "ன", "%", "E"),
        Files.readAllLines(input.toPath(), Charset.defaultCharset()));
    input.delete();
  }

  @Test(timeout = 5000)
  public void crfOutputLineWithoutLabelIsSkipped() {
    // The NULL line has no tab and no label, so Output passes over it and only m and n remain. The
    // timeout makes a reader stuck on such a line fail the test instead of hanging the run.
    String output = "# 0 1.000000\nB\tB\nம\tm\nNULL\nன\tn\nE\tE\n\n";
    assertEquals("mn ", new TransliterationFilter().Output(new BufferedReader(new StringReader(output))));
  }

  @Test
  public void concurrentTransliterationsKeepTheirOwnWord() throws Exception {
    // Input and expected output come in pairs: each _NE word gives its two best labellings,
    // separated by spaces and ending with a trailing space.
    ConcurrentTransliterations.assertEachKeepsItsOwnWord(w -> new TransliterationFilter().transliteration(w),
        "ராமன_NE", "raaman raamana ", "கமல_NE", "kamal kamala ");
  }
}
