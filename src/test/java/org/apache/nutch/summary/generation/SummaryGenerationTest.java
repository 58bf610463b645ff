/*
 * Checks SummaryGeneration on text in its marker format, where t, k, d and c open the title,
 * keywords, description and content, and /t, /k, /d and /c close them. Also checks
 * SentenceExtraction, which splits text into sentences by language. Each call to generator builds
 * a fresh configuration whose querylang picks the language rules. Further tests cover query
 * n-grams, dropping the first and last sentences of page text, abbreviations, and the Hindi and
 * Bengali stop marks.
 */
package org.apache.nutch.summary.generation;

import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Summaries of text in the generator's own marker format, and the sentence rules under them. */
public class SummaryGenerationTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Each call builds a new configuration, so a language set here does not carry over to other
   * generators.
   */
  private static SummaryGeneration generator(String lang) {
    Configuration conf = NutchConfiguration.create();
    conf.setObject("querylang", lang);
    return new SummaryGeneration(conf);
  }

  private static ArrayList<String> list(String... items) {
    return new ArrayList<String>(Arrays.asList(items));
  }

  @Test
  public void summaryOfMarkedTextWithQueryWordsInBold() {
    String text = " t Rivers of India /t  k rivers, India /k  d  /d  c Home | About. The Ganga rises"
        + " in the Himalaya and flows east. Mr. Rao wrote that the Yamuna joins the Ganga at"
        + " Prayagraj. Farmers depend on the floods. The Godavari is the longest river of the south."
        + " Copyright River Trust. /c ";
    String summary = generator("en").generateSummary(text, "yamuna ganga", "Rivers of India");
    assertEquals("<p align='left'><p align='left'>The <b>Ganga</b> rises in the Himalaya and flows"
        + " east. \nMr. Rao wrote that the <b>Yamuna</b> joins the <b>Ganga</b> at Prayagraj. \n"
        + "Farmers depend on the floods. \nThe Godavari is the longest river of the south.</p>",
        summary);
  }

  @Test
  public void queryNGramsOfEveryLength() {
    // Contiguous runs keyed by length: three words give three unigrams, two bigrams and one
    // trigram.
    HashMap<Integer, ArrayList<String>> grams = generator("en").nGramString(new String[] {"a", "b", "c"});
    assertEquals(list("a", "b", "c"), grams.get(1));
    assertEquals(list("a b", "b c"), grams.get(2));
    assertEquals(list("a b c"), grams.get(3));
  }

  @Test
  public void latinSentencesAreDroppedForIndianLanguages() {
    String text = " t नदी /t  k  /k  d  /d  c मुखपृष्ठ। गंगा हिमालय से निकलती है। प्रयागराज में यमुना नदी गंगा से मिलती है।"
        + " Photo gallery of the यमुना ghats। किसान खेतों की सिंचाई करते हैं। सर्वाधिकार। /c ";
    String summary = generator("hi").generateSummary(text, "यमुना", "नदी");
    assertTrue(summary, summary.contains("<b>यमुना</b> नदी गंगा से मिलती है।"));
    assertFalse(summary, summary.contains("Photo"));
  }

  @Test
  public void sentencesOfAPageWithoutItsFirstAndLast() {
    // The false flag marks page text, whose first and last sentences are dropped.
    ArrayList<String> sents = new SentenceExtraction("en").extractSentence(
        "Home | About. The Ganga flows east. Does it flood? Yes! Copyright.", "en", false);
    assertEquals(list("The Ganga flows east.", "Does it flood?", "Yes!"), sents);
  }

  @Test
  public void metaTextAndShortTextKeepAllSentences() {
    SentenceExtraction se = new SentenceExtraction("en");
    assertEquals(list("One.", "Two.", "Three."), se.extractSentence("One. Two. Three.", "en", true));
    // With only two sentences, neither is dropped, even for page text.
    assertEquals(list("One.", "Two."), se.extractSentence("One. Two.", "en", false));
  }

  @Test
  public void abbreviationsInitialsAndNumbersDoNotEndASentence() {
    String text = "Dr. Rao met J. Smith at 3.5 km. He left e.g. The end. Mr. X spoke.";
    // Dr., J., Mr., e.g. and the decimal in 3.5 all keep their sentence going.
    assertEquals(list("Dr. Rao met J. Smith at 3.5 km.", "He left e.g. The end.", "Mr. X spoke."),
        new SentenceExtraction("en").extractSentence(text, "en", true));
    // a language without its own list uses the English one
    assertEquals(list("Dr. Rao came.", "He left."),
        new SentenceExtraction("xx").extractSentence("Dr. Rao came. He left.", "xx", true));
  }

  @Test
  public void fullStopsHoldWithoutAnAbbreviationFile() throws Exception {
    // a nutch-site.xml points the resource folder at an empty one
    Files.write(tmp.newFile("nutch-site.xml").toPath(), ("<configuration><property><name>"
        + "resources.snippetgeneration.dir</name><value>" + tmp.getRoot().getPath()
        + "</value></property></configuration>").getBytes("UTF-8"));
    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    // A child class loader adds the temporary folder, holding the nutch-site.xml above, to the
    // resources visible through the thread's context loader.
    thread.setContextClassLoader(new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()}, loader));
    try {
      assertEquals(list("One.", "Two.", "Three."),
          new SentenceExtraction("en").extractSentence("One. Two. Three.", "en", true));
    } finally {
      // Restored in finally, so later tests use the original loader even when the assertion fails.
      thread.setContextClassLoader(loader);
    }
  }

  /**
   * In the Bengali case, the space after the other stop mark stays at the end of the first
   * sentence.
   */
  @Test
  public void languageFullStops() {
    SentenceExtraction hi = new SentenceExtraction("hi");
    // the danda ends Hindi sentences; a dot then does not
    assertEquals(list("राम 3. घर गया।", "वह खुश है।"), hi.extractSentence("राम 3. घर गया। वह खुश है।", "hi", true));
    // without a danda the dot is the full stop
    assertEquals(list("राम घर गया.", "वह खुश है."), hi.extractSentence("राम घर गया. वह खुश है.", "hi", true));
    // Bengali text also ends sentences at its other stop mark
    assertEquals(list("আমি যাই\u09F7 ", "সে আসে।"),
        new SentenceExtraction("bn").extractSentence("আমি যাই\u09F7 সে আসে।", "bn", true));
  }
}
