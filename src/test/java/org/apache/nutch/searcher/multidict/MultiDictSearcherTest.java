/*
 * Checks the multilingual dictionary named by the "database" setting, both through main and
 * through IL2Engtranslation. A word with several senses gives one translation per sense, and a
 * word with no entry gives an empty array. A language pair the searcher does not map gives an
 * array of two null slots instead.
 */
package org.apache.nutch.searcher.multidict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The multilingual dictionary of the setting "database". */
public class MultiDictSearcherTest {

  @Test
  public void mainPrintsTheTranslationsOfAWord() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The buffer is UTF-8 so the printed Hindi compares equal, and the \r characters are removed
    // below so the check holds with Windows line endings.
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try {
      // The arguments are the word, the source language and the target language, and each
      // translation is printed on its own line.
      MultiDictSearcher.main(new String[] { "పాట", "te", "hi" });
    } finally {
      System.setOut(out);
    }
    assertEquals("गीत\nगाना\n", buf.toString("UTF-8").replace("\r", ""));
  }

  @Test
  public void translationsOfEverySenseOrNone() throws Exception {
    MultiDictSearcher searcher = new MultiDictSearcher();
    // "ஆறு" is both a river and six
    assertArrayEquals(new String[] { "river", "six" },
        searcher.IL2Engtranslation("ஆறு", "ta", "en"));
    assertArrayEquals(new String[] { "नदी" }, searcher.IL2Engtranslation("নদী", "bn", "hi"));
    // A word with no entry gives an empty array, not null.
    assertEquals(0, searcher.IL2Engtranslation("sitar", "en", "hi").length);
    // a language the searcher does not map gives two empty slots
    String[] unknown = searcher.IL2Engtranslation("river", "en", "fr");
    assertEquals(2, unknown.length);
    // The two slots are null rather than empty strings, so callers have to check each entry.
    assertTrue(unknown[0] == null && unknown[1] == null);
  }
}
