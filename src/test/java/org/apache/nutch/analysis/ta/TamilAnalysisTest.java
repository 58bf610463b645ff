/*
 * Exercises the Tamil analysis code: the registered analyzer, which stems content but only
 * tokenizes fields such as NER, and the TamilStemmer. It also covers a stem exclusion table given
 * in IITK transliteration and the morphological analyser pointed at an empty resource directory.
 * The named-entity filter is tested once as configured and once with a recognizer script that
 * echoes its input. The last test checks conversion in both directions between Tamil script and
 * IITK.
 */
package org.apache.nutch.analysis.ta;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.apache.nutch.analysis.AnalysisTokens.tokens;

public class TamilAnalysisTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void registeredAnalyzerDropsStopWordsAndStems() throws Exception {
    Analyzer ta = AnalyzerFactory.get(NutchConfiguration.create()).get("ta");
    assertEquals(TamilAnalyzer.class, ta.getClass());
    // மரங்கள் from the word-to-root table, புத்தகத்தில் and கோயிலுக்கு from the morphological
    // analyser; மற்றும் and அது are stop words
    assertEquals(Arrays.asList("மரம்", "புத்தகம்", "கோயில்"), tokens(ta.tokenStream("content",
        new StringReader("மரங்கள் மற்றும் புத்தகத்தில் அது கோயிலுக்கு"))));
    // NER, url, host, lang and MWE fields are only tokenized
    assertEquals(Arrays.asList("மரங்கள்", "அது"),
        tokens(ta.tokenStream("NER", new StringReader("மரங்கள் அது"))));
  }

  @Test
  public void stemmerGivesTheRootInTamilScript() {
    TamilStemmer stemmer = new TamilStemmer(NutchConfiguration.create());
    assertEquals("வீடு", stemmer.stem("வீட்டில்"));
    assertEquals("கோயில்", stemmer.stem("கோயில்கள்"));
    // a word the analyser does not know is its own root
    assertEquals("நகரம்", stemmer.stem("நகரம்"));
  }

  @Test
  public void excludedWordsAreNotStemmed() throws Exception {
    TamilAnalyzer ta = new TamilAnalyzer();
    // The excluded word is given in IITK form, converted here from Tamil script, so it matches the
    // tokens in that form.
    ta.setStemExclusionTable(
        new String[] { new cpCodeConverterTamil().convertUnicodeToIitk("புத்தகத்தில்") });
    assertEquals(Arrays.asList("மரம்", "புத்தகத்தில்"), tokens(ta, "மரங்கள் புத்தகத்தில்"));
  }

  @Test
  public void analyserWithoutItsFilesKeepsTheWord() {
    Configuration conf = NutchConfiguration.create();
    // Points the resource directory at an empty folder, so the analyser has none of its files and
    // returns the word unchanged.
    conf.set("tamil_resource_dir", tmp.getRoot().getPath());
    assertEquals("maram", new TamilMorphAnalyzer(conf).getRoot("maram"));
  }

  @Test
  public void nerFilterGivesTheNamesOfTheTokens() throws Exception {
    // The expected output joins a two-word name into one token, with its type after a slash, and
    // has no token for the word without a name type.
    TokenStream tokens = new TamilUnicodeToIITKFilter(
        new StandardTokenizer(new StringReader("மகாத்மா காந்தி சென்னை நகரம்")));
    assertEquals(Arrays.asList("makAwmA kAnwi/PERSON", "cenYnYai/LOCATION"),
        tokens(new TamilNerFilter(tokens)));
  }

  @Test(timeout = 30000)
  public void nerFilterReadsWhileTheRecognizerAnswers() throws Exception {
    // a recognizer that answers each token as it comes (here: the token itself), on a long text
    File ner = tmp.newFolder("NER");
    // exec cat makes the recognizer echo each line it reads, so all 50000 tokens come back.
    Files.write(new File(ner, "NER.sh").toPath(), "exec cat\n".getBytes("UTF-8"));
    // This nutch-site.xml sets tamil_resource_dir to the temp folder; adding the folder to the
    // context class loader below lets the configuration load that file.
    Files.write(tmp.newFile("nutch-site.xml").toPath(), ("<configuration><property><name>"
        + "tamil_resource_dir</name><value>" + tmp.getRoot() + "</value></property></configuration>")
        .getBytes("UTF-8"));
    StringBuilder text = new StringBuilder();
    // 50000 words give more output than pipe buffers hold, so answers must be read while input is
    // still being written; the 30 s timeout fails the test otherwise.
    for (int i = 0; i < 50000; i++) {
      text.append("maram ");
    }
    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    thread.setContextClassLoader(
        new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }, loader));
    try {
      assertEquals(50000, tokens(new TamilNerFilter(
          new StandardTokenizer(new StringReader(text.toString())))).size());
    } finally {
      // Restores the original loader even when the assertion fails, so later tests don't see the
      // temporary configuration.
      thread.setContextClassLoader(loader);
    }
  }

  @Test
  public void iitkTransliterationRules() {
    cpCodeConverterTamil toIitk = new cpCodeConverterTamil();
    Iitk2UnicodeConverterTamil toUnicode = new Iitk2UnicodeConverterTamil();
    // bare consonant carries a, virama none, vowel signs their vowel; independent vowels; ஃ
    String[][] pairs = { { "அது", "awu" }, { "மரம்", "maram" }, { "சென்னை", "cenYnYai" },
        { "தமிழ்", "wamilYY" }, { "உள்ள", "ulYlYa" }, { "கௌரவம்", "kauravam" },
        { "ஏழு", "ElYYu" }, { "எஃகு", "eHku" }, { "ஸ்ரீ", "srI" }, { "ஒரு 12, ஓர்", "oru 12, Or" } };
    // Each pair is checked in both directions, so the two converters must invert each other on
    // these samples.
    for (int i = 0; i < pairs.length; i++) {
      assertEquals(pairs[i][1], toIitk.convertUnicodeToIitk(pairs[i][0]));
      assertEquals(pairs[i][0], toUnicode.convertIitkToUnicode(pairs[i][1]));
    }
  }
}
