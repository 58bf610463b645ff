/*
 * Checks Ner.tag for English, Tamil, Bengali and Telugu text. For each name found it returns a
 * line "name/TYPE", and lines are joined by the platform separator. It returns an empty string
 * when nothing is found. The last test writes a names list for the code xx that makes the tagging
 * script print many warnings, and runs it under a timeout.
 */
package org.apache.nutch.parse.cml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class NerTagTest {

  /**
   * Expected strings use the platform line separator because tag joins its lines with it.
   */
  static final String NL = System.getProperty("line.separator");

  @Test
  public void tagsEnglishNames() {
    assertEquals("Sachin Tendulkar/PERSON" + NL + "New Delhi/LOCATION",
        new Ner().tag("Sachin Tendulkar visited New Delhi.", "en"));
  }

  @Test
  public void tagsTamilNamesThroughTheTransliteration() {
    assertEquals("மகாத்மா காந்தி/PERSON" + NL + "மதுரை/LOCATION",
        new Ner().tag("மகாத்மா காந்தி மதுரை வந்தார்", "ta"));
  }

  @Test
  public void tagsBengaliAndTeluguNames() {
    assertEquals("রবীন্দ্রনাথ ঠাকুর/PERSON" + NL + "কলকাতা/LOCATION",
        new Ner().tag("রবীন্দ্রনাথ ঠাকুর কলকাতা শহরে থাকতেন।", "bn"));
    // the spelling of the Telugu-English lists
    assertEquals("హైదరాబాదు/LOCATION", new Ner().tag("హైదరాబాదు నగరం", "te"));
  }

  @Test
  public void textWithoutNamesGivesEmptyOutput() {
    assertEquals("", new Ner().tag("nothing to find here", "en"));
  }

  @Test(timeout = 20000)
  public void manyWarningsOfTheScriptDoNotStallIt() throws Exception {
    // a names list saved in Latin-1: the script warns on its error stream for each such line
    File names = new File("resource/NER/names_xx.txt");
    ByteArrayOutputStream list = new ByteArrayOutputStream();
    // Thousands of bad lines produce a flood of warnings; if tagging stalled on them, the
    // 20-second timeout fails the test.
    for (int i = 0; i < 3000; i++) {
      list.write("Caf\u00e9\tPLACE\n".getBytes("ISO-8859-1"));
    }
    // Only this last entry is valid UTF-8, and it must still be found.
    list.write("Ajmer\tLOCATION\n".getBytes("UTF-8"));
    // The list is written into the resource folder for the code xx and deleted when the JVM exits.
    names.deleteOnExit();
    Files.write(names.toPath(), list.toByteArray());
    assertEquals("Ajmer/LOCATION", new Ner().tag("Ajmer fort", "xx"));
  }
}
