/*
 * Tests UNL re-ranking over a five-page Tamil index built before each test. It covers the
 * re-ranker from the factory, parallel calls, release of index files by rerank_UNL.getNutchResult,
 * the output of InvokeUNLRerank.main, and the merge rule of getRerankedURLs. writeIndexAndSite
 * writes the index and a nutch-site.xml setting searcher.dir. It then installs a context class
 * loader over the temporary folder, so that configurations the programs build themselves find that
 * file; restoreLoader puts the old loader back. Each hit is a String array with the URL first and
 * a snippet second.
 */
package org.apache.nutch.rerank.unl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.unlrerank.UNLRerankFactory;
import org.apache.nutch.unlrerank.UNLrerank;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The UNL re-ranker over a small Tamil index; the sample UNL data of resource/unl and
 * crawl-unl know the first four pages (records 1-4).
 */
public class UNLRerankTest {

  static final String QUERY = "சென்னை கோயில்கள்"; // Chennai temples
  static final String SITE = "http://localhost:8080/ta/";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private ClassLoader loader;

  /**
   * url and lang are single stored terms, title is stored and tokenized, and content is indexed
   * only. The cml field is stored but not indexed, and wraps title and content in t and c tags
   * with empty k and d tags.
   */
  private static void add(IndexWriter writer, String page, String title, String content) throws Exception {
    Document doc = new Document();
    doc.add(new Field("url", SITE + page, Field.Store.YES, Field.Index.UN_TOKENIZED));
    doc.add(new Field("title", title, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("content", content, Field.Store.NO, Field.Index.TOKENIZED));
    doc.add(new Field("lang", "ta", Field.Store.YES, Field.Index.UN_TOKENIZED));
    doc.add(new Field("cml", "<t>" + title + "</t><k></k><d></d><c>" + content + "</c>", Field.Store.YES,
        Field.Index.NO));
    writer.addDocument(doc);
  }

  /** The programs build their own configuration: a nutch-site.xml points searcher.dir here. */
  @Before
  public void writeIndexAndSite() throws Exception {
    File dir = tmp.newFolder("search");
    Configuration conf = NutchConfiguration.create();
    // The last argument true makes a new index in the folder rather than appending.
    IndexWriter writer = new IndexWriter(new File(dir, "index"), AnalyzerFactory.get(conf).get("ta"), true);
    add(writer, "list.html", "கோயில்கள்", "சென்னை கோயில்கள் பட்டியல் சென்னை கோயில்கள்");
    add(writer, "marina.html", "மெரினா", "மெரினா கடற்கரை சென்னையில் உள்ளது சென்னை");
    add(writer, "kapaleeswarar.html", "கபாலீஸ்வரர்", "கபாலீஸ்வரர் கோயில் சென்னையில் உள்ளது");
    add(writer, "meenakshi.html", "மீனாட்சி", "மீனாட்சி கோயில் மதுரையில் உள்ளது");
    // The fifth page contains a query word; the four-entry URL map keeps it out of the re-ranked
    // hits.
    add(writer, "chennai-food.html", "உணவு", "இட்லி சென்னை உணவு");
    writer.close();
    File site = new File(tmp.getRoot(), "nutch-site.xml");
    FileOutputStream out = new FileOutputStream(site);
    out.write(("<configuration><property><name>searcher.dir</name><value>" + dir.getPath()
        + "</value></property></configuration>").getBytes("UTF-8"));
    out.close();
    loader = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(
        new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()}, loader));
  }

  @After
  public void restoreLoader() {
    Thread.currentThread().setContextClassLoader(loader);
  }

  private static ArrayList<String> urls(ArrayList hits) {
    ArrayList<String> urls = new ArrayList<String>();
    for (Object hit : hits) {
      // Element 0 of a hit is its full URL; removing SITE leaves the page name.
      urls.add(((String[]) hit)[0].substring(SITE.length()));
    }
    return urls;
  }

  @Test
  public void processThroughTheFactoryPutsTheUnlRankedUrlsFirst() throws Exception {
    UNLrerank rerank = new UNLRerankFactory(NutchConfiguration.create()).getUNLrerank();
    assertTrue(rerank instanceof InvokeUNLRerank);
    ArrayList hits = rerank.process(QUERY);
    // Nutch ranks list.html first; the URL map (4 entries) caps its hits at four, so
    // chennai-food.html is not among them. The UNL search ranks kapaleeswarar (temple in
    // Chennai), then meenakshi and marina (equal, by record); the other Nutch hit follows.
    assertEquals(Arrays.asList("kapaleeswarar.html", "meenakshi.html", "marina.html", "list.html"), urls(hits));
    // each hit carries its snippet
    assertTrue(((String[]) hits.get(0))[1], ((String[]) hits.get(0))[1].contains("கபாலீஸ்வரர்"));
  }

  @Test
  public void concurrentCallsEachGetTheirOwnResults() throws Exception {
    final UNLrerank rerank = new UNLRerankFactory(NutchConfiguration.create()).getUNLrerank();
    final String[] queries = {QUERY, "மெரினா கடற்கரை"}; // Marina beach
    // Each query first runs alone to fix its expected order; the two orders must differ, so a
    // mix-up between threads would show.
    ArrayList<String> temples = urls(rerank.process(queries[0]));
    ArrayList<String> beach = urls(rerank.process(queries[1]));
    assertFalse(temples.equals(beach));
    for (int round = 0; round < 3; round++) {
      // Each thread writes its own slot of a fresh array, and join before reading makes those
      // writes visible here.
      final ArrayList[] results = new ArrayList[2];
      Thread[] threads = new Thread[2];
      for (int i = 0; i < 2; i++) {
        final int n = i;
        threads[i] = new Thread() {
          public void run() {
            results[n] = rerank.process(queries[n]);
          }
        };
      }
      threads[0].start();
      threads[1].start();
      threads[0].join();
      threads[1].join();
      assertEquals(temples, urls(results[0]));
      assertEquals(beach, urls(results[1]));
    }
  }

  @Test
  public void nutchResultsLeaveNoIndexFileOpen() throws Exception {
    for (int i = 0; i < 3; i++) {
      // The four-entry URL map caps each call at four hits.
      assertEquals(4, new rerank_UNL().getNutchResult(QUERY).size());
    }
    // Counts the entries of /proc/self/fd whose resolved path lies in the index folder. Where
    // /proc is missing, list returns null and the count stays zero.
    String index = new File(tmp.getRoot(), "search/index").getCanonicalPath();
    String[] fds = new File("/proc/self/fd").list();
    int open = 0;
    for (int i = 0; fds != null && i < fds.length; i++) {
      open += new File("/proc/self/fd", fds[i]).getCanonicalPath().startsWith(index) ? 1 : 0;
    }
    assertEquals(0, open);
  }

  @Test
  public void mainPrintsTheNumberOfHits() throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      InvokeUNLRerank.main(new String[] {QUERY});
    } finally {
      System.setOut(stdout);
    }
    // The output is expected to show "Size" followed directly by the hit count, four.
    assertTrue(printed.toString("UTF-8").contains("Size4"));
  }

  @Test
  public void unlOrderFirstThenTheOtherNutchHitsOnce() {
    String[] a = {"a", "A"}, b = {"b", "B"}, c = {"c", "C"}, a2 = {"a", "A2"};
    // Worked: the UNL order gives b; x has no Nutch hit and is dropped; the other Nutch hits a and
    // c follow in their order; a2 repeats URL a and is left out, giving b, a, c.
    ArrayList reranked = new rerank_UNL().getRerankedURLs(new ArrayList(Arrays.asList("b", "x")),
        new ArrayList(Arrays.asList(a, b, c, a2)));
    assertEquals(Arrays.asList(b, a, c), reranked);
  }
}
