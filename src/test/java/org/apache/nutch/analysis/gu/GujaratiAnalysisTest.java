/*
 * Exercises the Gujarati analysis code. It covers the analyzer registered for "gu" and one built
 * with its own stop list, and the YassGujaratiModifiedStemmer helpers. It checks that building
 * that stemmer leaves no descriptor open on its stem file, and how three comparators treat equal
 * values. It also runs hybridStemmer's command-line train and stem modes. The train run writes a
 * serialized model from a word list and a suffix file, and the stem run reads that model back, so
 * the second main call depends on the first.
 */
package org.apache.nutch.analysis.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.lucene.analysis.Analyzer;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Assume;
import org.junit.Test;

import static org.apache.nutch.analysis.AnalysisTokens.tokens;

public class GujaratiAnalysisTest {

  /**
   * Writes the text as UTF-8 to a temporary file that is deleted when the JVM exits.
   */
  static File write(String text) throws Exception {
    File file = File.createTempFile("guj", ".txt");
    file.deleteOnExit();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  @Test
  public void registeredAnalyzerDropsStopWordsAndStems() throws Exception {
    Analyzer gu = AnalyzerFactory.get(NutchConfiguration.create()).get("gu");
    assertEquals(GujaratiAnalyzer.class, gu.getClass());
    assertEquals(Arrays.asList("છોકર", "પુસ્તક", "શહેર", "નદી"),
        tokens(gu, "છોકરાઓ અને પુસ્તકોમાં, શહેરનું નદીઓ."));
  }

  @Test
  public void analyzerWithGivenStopWordsKeepsVowelSigns() throws Exception {
    // the constructors with a stop list tokenize with the Gujarati letters too
    assertEquals(Arrays.asList("છોકર", "પુસ્તક"),
        tokens(new GujaratiAnalyzer(new String[] { "અને" }), "છોકરાઓ અને પુસ્તકોમાં"));
  }

  @Test
  public void shortWordsAreNotLookedUp() {
    // vowel signs are skipped only before the second letter counted: ક િ ત ા બ counts 4
    assertEquals(4, YassGujaratiModifiedStemmer.lengthWithoutVowel("કિતાબ"));
    assertFalse(YassGujaratiModifiedStemmer.stemCheck("ઘર"));
    assertEquals("", YassGujaratiModifiedStemmer.stemIn(""));
  }

  @Test
  public void stemmerClosesItsStemFile() throws Exception {
    // /proc/self/fd lists the process's open descriptors as links; the test is skipped where that
    // directory does not exist.
    File fds = new File("/proc/self/fd");
    Assume.assumeTrue(fds.isDirectory());
    new YassGujaratiModifiedStemmer();
    // Canonical paths resolve each descriptor link to its target, so it can be compared with the
    // stem file.
    File stemFile = new File("resource/gu/yassStemmerFile.txt").getCanonicalFile();
    for (File fd : fds.listFiles()) {
      assertFalse(stemFile.equals(fd.getCanonicalFile()));
    }
  }

  @Test
  public void comparatorsFindEqualValuesEqual() {
    assertEquals(0, new AscendingComparator().compare(3, 3));
    assertEquals(0, new DescendingComparator().compare(3, 3));
    assertEquals(0, new StemReverseComparator().compare(3, 3));
  }

  @Test
  public void hybridStemmerTrainsAndStems() throws Exception {
    // stems seen on their own before their inflected forms; known suffixes
    File words = write("પુસ્તક\nપુસ્તક\nપુસ્તક\nશહેર\nશહેર\nશહેર\nગામ\nગામ\nગામ\n"
        + "પુસ્તકો\nપુસ્તકમાં\nપુસ્તકનું\nશહેરો\nશહેરમાં\nશહેરનું\nગામો\nગામમાં\nગામનું\n");
    File suffixes = write("ો\nમાં\nનું\n");
    File trained = File.createTempFile("guj", ".ser");
    trained.deleteOnExit();
    // Arguments are the mode, the word list, the output file for the trained model, two numeric
    // settings (2 and 0.5) and the known-suffix file.
    hybridStemmer.main(new String[] { "train", words.getPath(), trained.getPath(), "2", "0.5",
        suffixes.getPath() });

    // The input includes an empty line; the expected output has only four lines, so that line
    // yields none.
    File input = write("ગામનું\nપુસ્તકોમાં\n\nનદીમાં\nશહેર\n");
    File output = File.createTempFile("guj", ".out");
    output.deleteOnExit();
    hybridStemmer.main(new String[] { "stem", input.getPath(), output.getPath(), trained.getPath() });
    // ોમાં is the known ો followed by the learnt માં; નદી was never seen but માં was
    assertEquals(Arrays.asList("ગામનું ગામ", "પુસ્તકોમાં પુસ્તક", "નદીમાં નદી", "શહેર શહેર"),
        Files.readAllLines(output.toPath(), Charset.forName("UTF-8")));
  }

  @Test
  public void stemWithoutTheTrainedFileReportsNoResult() throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      File input = write("ગામનું\n");
      // Names a model file that does not exist, and an empty output file.
      hybridStemmer.main(new String[] { "stem", input.getPath(), write("").getPath(),
          input.getPath() + ".missing" });
    } finally {
      System.setOut(stdout);
    }
    assertFalse(printed.toString().contains("Result of stemming"));
  }
}
