package org.apache.nutch.searcher.translation.bn;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.apache.nutch.searcher.LoadBen2EngParDic;
import org.apache.nutch.searcher.LoadBen2HinParDic;
import org.apache.nutch.searcher.LoadDictionary;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.junit.AfterClass;
import org.junit.Test;

/** Bengali query terms to English and Hindi, and the CRF transliteration of Bengali names. */
public class BengaliTermTranslatorTest {

  @AfterClass
  public static void removeCrfInput() {
    new File("nulltest").delete();
  }

  @Test
  public void translationSourcesInTurn() throws Exception {
    termTranslator t = new termTranslator(new MultiDictSearcher(), LoadDictionary.getInstance(),
        LoadBen2EngParDic.getInstance(), LoadBen2HinParDic.getInstance());
    // multi-dictionary, bilingual dictionary, named-entity list, segment transliteration
    assertEquals(Arrays.asList("river"), t.getTranslation("নদী", "en"));
    assertEquals(Arrays.asList("song"), t.getTranslation("গান", "en"));
    assertEquals(Arrays.asList("book"), t.getTranslation("বই", "en"));
    assertEquals(Arrays.asList("kolkata"), t.getTranslation("কলকাতা", "en"));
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
    assertEquals("amit ", filter.transliteration("অমিত_NE"));
    // a term seen before gives nothing, a term without the mark comes back as it is
    assertEquals("", filter.transliteration("অমিত_NE"));
    assertEquals("অমিত", filter.transliteration("অমিত"));
  }
}
