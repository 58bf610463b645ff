/*
 * Checks Telugu-to-English query translation. QueryTranslationQueryFilter produces candidate
 * English queries, and QueryDisAmbiguation turns those candidates into a Lucene BooleanQuery, with
 * or without an index. TransliterationFilter reads CRF output. The configuration from
 * teluguToEnglish is rebuilt before each test, so a test that points searcher.dir at an index does
 * not affect the others.
 */
package org.apache.nutch.searcher.translation.tel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Vector;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.BooleanQuery;
import org.apache.nutch.analysis.NutchDocumentAnalyzer;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Before;
import org.apache.nutch.searcher.ConcurrentTransliterations;
import org.junit.Test;

/** Telugu queries translated to English: the candidates, their disambiguation and the CRF names. */
public class TeluguQueryTranslationTest {

  private Configuration conf;

  @Before
  public void teluguToEnglish() {
    conf = NutchConfiguration.create();
    // This directory does not exist, so disambiguation runs without an index unless a test points
    // searcher.dir elsewhere.
    conf.set("searcher.dir", "target/telugu-query-translation/missing");
    conf.setObject("session_querylang", "te");
    conf.setObject("querylang", "en");
  }

  private Vector<String> candidates(String... queries) {
    return new Vector<String>(Arrays.asList(queries));
  }

  @Test
  public void eachFilterKeepsItsOwnTranslatedQueries() throws Exception {
    QueryTranslationQueryFilter first = new QueryTranslationQueryFilter();
    QueryTranslationQueryFilter second = new QueryTranslationQueryFilter();
    first.setConf(conf);
    second.setConf(conf);
    // Both filters share one configuration. The second filter's query must not replace the
    // candidates the first one stored, which getTranslatedQueries must still return.
    first.filter(Query.parse("నది ఒడ్డు", conf), new BooleanQuery());
    second.filter(Query.parse("నది", conf), new BooleanQuery());
    assertEquals(candidates("river bank", "river shore"), first.getTranslatedQueries(null));
  }

  @Test
  public void withoutAnIndexTheFirstCandidateIsSearched() {
    BooleanQuery query = new QueryDisAmbiguation(conf, candidates("river bank"), "en").DisAmbiguation("en");
    // The query text is the assertion message, so a failure shows the whole query.
    assertTrue(query.toString(), query.toString().contains("content:river"));
  }

  @Test
  public void disambiguationClosesTheIndexItOpens() throws Exception {
    File dir = new File("target/telugu-query-translation");
    // The last argument, true, creates the index afresh and replaces any index left by an earlier
    // run.
    IndexWriter writer = new IndexWriter(new File(dir, "index").getPath(),
        new NutchDocumentAnalyzer(conf), true);
    Document doc = new Document();
    doc.add(new Field("content", "river bank", Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("lang", "en", Field.Store.YES, Field.Index.UN_TOKENIZED));
    writer.addDocument(doc);
    writer.close();
    conf.set("searcher.dir", dir.getPath());
    // Counts this process's open file descriptors through /proc, so the check only works on Linux.
    int open = new File("/proc/self/fd").list().length;
    for (int i = 0; i < 20; i++) {
      new QueryDisAmbiguation(conf, candidates("river bank"), "en").DisAmbiguation("en");
    }
    // Twenty runs that each kept the index's files open would add far more than ten descriptors.
    // The slack of ten leaves room for descriptors the JVM opens for other reasons.
    assertTrue(new File("/proc/self/fd").list().length < open + 10);
  }

  @Test(timeout = 5000)
  public void crfOutputLineWithoutLabelIsSkipped() {
    String output = "# 0 1.000000\nB\tB\nम\tm\nNULL\nल\tl\nE\tE\n\n";
    assertEquals("ml ", new TransliterationFilter().Output(new BufferedReader(new StringReader(output))));
  }

  @Test
  public void concurrentTransliterationsKeepTheirOwnWord() throws Exception {
    ConcurrentTransliterations.assertEachKeepsItsOwnWord(w -> new TransliterationFilter().transliteration(w),
        "నళిని_NE", "nalini nlini ", "కమల_NE", "kamala kamal ");
  }
}
