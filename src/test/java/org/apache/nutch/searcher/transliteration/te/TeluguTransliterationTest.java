/*
 * Checks the Telugu Transliteration query filter, which turns named-entity terms into Hindi query
 * terms. Also checks how TransliterationFilter handles CRF output and concurrent words.
 */
package org.apache.nutch.searcher.transliteration.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.util.NutchConfiguration;
import org.apache.nutch.searcher.ConcurrentTransliterations;
import org.junit.Test;

/** Telugu named entities written in Hindi, and in English by the CRF model. */
public class TeluguTransliterationTest {

  @Test
  public void multiWordNameToHindiIsSearchedWordByWord() {
    Configuration conf = NutchConfiguration.create();
    conf.setObject("session_querylang", "te");
    conf.setObject("querylang", "hi");
    Transliteration filter = new Transliteration();
    filter.setConf(conf);
    BooleanQuery names = new BooleanQuery();
    // A two-word name, joined by an underscore and ending in _NE, as the filter's named-entity
    // terms are written.
    names.add(new TermQuery(new Term("content", "రామ_రావు_NE")), BooleanClause.Occur.SHOULD);
    // The Query argument is null; only the BooleanQuery of names is passed in.
    String query = filter.filter(null, names).toString();
    // Each word of the name must appear as its own Hindi content term, with boost 4.0.
    assertTrue(query, query.contains("content:राम^4.0") && query.contains("content:रावु^4.0"));
  }

  @Test(timeout = 5000)
  public void crfOutputLineWithoutLabelIsSkipped() {
    // The NULL line carries no label, so Output must pass over it and only m and l remain.
    String output = "# 0 1.000000\nB\tB\nम\tm\nNULL\nल\tl\nE\tE\n\n";
    assertEquals("ml ", new TransliterationFilter().Output(new BufferedReader(new StringReader(output))));
  }

  @Test
  public void concurrentTransliterationsKeepTheirOwnWord() throws Exception {
    ConcurrentTransliterations.assertEachKeepsItsOwnWord(w -> new TransliterationFilter().transliteration(w),
        "నళిని_NE", "nalini nlini ", "కమల_NE", "kamala kamal ");
  }
}
