package org.apache.nutch.searcher.translation.ta;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.apache.nutch.searcher.LoadTam2EngDic;
import org.apache.nutch.searcher.LoadTam2EngParDic;
import org.apache.nutch.searcher.LoadTam2HinDic;
import org.apache.nutch.searcher.LoadTam2HinParDic;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.junit.AfterClass;
import org.junit.Test;

/** Tamil query terms to English and Hindi, and the CRF transliteration of Tamil names. */
public class TamilTermTranslatorTest {

  @AfterClass
  public static void removeCrfInput() {
    new File("nulltest").delete();
  }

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
  }

  @Test
  public void crfTransliterationOfNamedEntities() {
    // the two best labellings
    assertEquals("raaman raamana ", new TransliterationFilter().transliteration("ராமன_NE"));
    assertEquals("ராமன்", new TransliterationFilter().transliteration("ராமன்"));
  }
}
