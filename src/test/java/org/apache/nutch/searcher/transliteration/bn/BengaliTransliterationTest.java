/*
 * Checks the Bengali TransliterationFilter: the CRF input it writes for a word, and its output for
 * named entities transliterated concurrently.
 */
package org.apache.nutch.searcher.transliteration.bn;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.nutch.searcher.ConcurrentTransliterations;
import org.junit.Test;

/** The CRF transliteration of Bengali named entities. */
public class BengaliTransliterationTest {

  @Test
  public void crfInputMarksBengaliConsonants() throws Exception {
    File input = File.createTempFile("nulltest", null);
    // Every letter here is a consonant with no vowel sign, so each letter except the last is
    // followed by NULL, and the last is followed by %.
    new TransliterationFilter().addNull("কমল", input);
    assertEquals(Arrays.asList("B", "ক", "NULL", "ম", "NULL", "ল", "%", "E"),
        Files.readAllLines(input.toPath(), Charset.defaultCharset()));
    input.delete();
  }

  @Test
  public void concurrentTransliterationsKeepTheirOwnWord() throws Exception {
    ConcurrentTransliterations.assertEachKeepsItsOwnWord(w -> new TransliterationFilter().transliteration(w),
        "অমিত_NE", "amit ", "কমল_NE", "kamal ");
  }
}
