/*
 * Serves the search page from an embedded Tomcat55: startServer copies three WEB-INF files of the
 * shipped webapp into target/search-servlet-test, writes a Lucene index of three pages, two of
 * them with the word river, and starts Tomcat with that webapp as root on a free port. The static
 * fields it sets are shared by all tests, which fetch result pages through Tomcat55Test.get and
 * match text in the HTML. One test rewrites the index and reloads the root; the river counts of
 * the others still hold because writeIndex always writes the same three pages first. The last test
 * uses NutchBean directly on the same WEB-INF folder.
 */
package net.alroto.vicaya.search;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import net.alroto.vicaya.launch.Tomcat55;
import net.alroto.vicaya.launch.Tomcat55Test;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.nutch.analysis.NutchDocumentAnalyzer;
import org.apache.nutch.searcher.NutchBean;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The search page, served by the embedded Tomcat from a copy of the shipped webapp. */
public class SearchServletTest {

  /**
   * Set once in startServer and read by every test; webInf also holds the index that writeIndex
   * replaces.
   */
  private static Tomcat55 tomcat;
  private static String search;
  private static File webInf;

  @BeforeClass
  public static void startServer() throws Exception {
    File base = new File("target/search-servlet-test");
    webInf = new File(base, "webapp/WEB-INF");
    webInf.mkdirs();
    String[] files = { "web.xml", "searchpage.xml", "searchhit.xml" };
    for (int i = 0; i < files.length; i++) {
      copy(new File("src/main/webapp/WEB-INF", files[i]), new File(webInf, files[i]));
    }
    // No extra pages, only the three base ones.
    writeIndex(new Document[0]);

    tomcat = new Tomcat55();
    // Tomcat's home is the tomcat folder of the working directory, while the context base is the
    // test folder.
    String home = new File("tomcat").getAbsolutePath();
    tomcat.initEngine(home, home, base.getAbsolutePath());
    tomcat.initRootContext(new File(base, "webapp").getAbsolutePath());
    int port = Tomcat55Test.freePort();
    tomcat.startTomcat(port);
    // Ends in query= so each test appends its query and any further parameters.
    search = "http://localhost:" + port + "/search?query=";
  }

  @AfterClass
  public static void stopServer() throws Exception {
    tomcat.stopTomcat();
  }

  @Test
  public void resultsPageListsTheHitsWithSnippetsAndNavigation() throws Exception {
    // With hitsPerPage=1 the two river pages give two result pages; the desert page has no river
    // and must not appear, and the matched word is shown in bold.
    String page = Tomcat55Test.get(search + "river&hitsPerPage=1");
    assertTrue(page, page.contains("<form"));
    assertTrue(page, page.contains("of 2 (page 1 of 2)"));
    assertTrue(page, page.contains("href=\"http://localhost/"));
    assertTrue(page, page.contains("<b>river</b>"));
    assertFalse(page, page.contains("desert.html"));
    // the second page is linked, and shows the other hit
    assertTrue(page, page.contains("start=1&hitsPerPage=1\">Next >>"));
    String second = Tomcat55Test.get(search + "river&hitsPerPage=1&start=1");
    assertTrue(second, second.contains("(page 2 of 2)"));
    assertFalse(second, second.contains("Next >>"));
  }

  @Test
  public void pageLinksKeepTheQueryLanguages() throws Exception {
    String page = Tomcat55Test.get(search + "river&hitsPerPage=1&querylang=en&session_querylang=en");
    // The Next link carries both language parameters ahead of start and hitsPerPage.
    assertTrue(page, page.contains("querylang=en&session_querylang=en&start=1&hitsPerPage=1\">Next >>"));
  }

  @Test
  public void emptyQueryGivesThePageWithNoHits() throws Exception {
    // An empty query value still renders one page reporting zero hits.
    String page = Tomcat55Test.get(search);
    assertTrue(page, page.contains("of 0 (page 1 of 1)"));
  }

  @Test
  public void indianTextComesBackAsUtf8() throws Exception {
    // The word is given as Unicode escapes and sent URL-encoded as UTF-8; since get decodes the
    // body as UTF-8, the title only matches if the servlet reads the parameter and writes the page
    // in UTF-8.
    String word = "\u0917\u0902\u0917\u093e";
    String page = Tomcat55Test.get(search + URLEncoder.encode(word, "UTF-8"));
    assertTrue(page, page.contains("<title>Search: " + word));
  }

  @Test
  public void theIndexIsOpenedOnceAndAgainAfterAReload() throws Exception {
    // This first query makes the servlet open the index that has no kaveri page.
    Tomcat55Test.get(search + "kaveri");
    // the crawl admin puts a new index in place while the server runs
    writeIndex(new Document[] {page("http://localhost/kaveri.html", "Kaveri",
        "The Kaveri flows through Karnataka and Tamil Nadu.")});
    String page = Tomcat55Test.get(search + "kaveri");
    // After the rewrite the running servlet still reports zero hits, and only reloadRoot makes it
    // see the new page.
    assertTrue(page, page.contains("of 0 (page 1 of 1)"));
    tomcat.reloadRoot();
    page = Tomcat55Test.get(search + "kaveri");
    assertTrue(page, page.contains("of 1 (page 1 of 1)"));
  }

  @Test
  public void eachNewBeansSearcherIsFreedWithItsConfiguration() throws Exception {
    // a NutchBean made for each query and then dropped leaves neither its configuration nor
    // its open index behind
    WeakReference[] confs = new WeakReference[300];
    // Three hundred beans are created over webInf, each searched for river with 2 hits expected
    // and then dropped, keeping only a weak reference to its configuration; after three collection
    // rounds fewer than ten configurations may still be reachable.
    for (int i = 0; i < confs.length; i++) {
      NutchBean bean = new NutchBean(webInf);
      assertEquals(2, bean.search(Query.parse("river", "en", "en", bean.getConf()), 10).getTotal());
      confs[i] = new WeakReference<Object>(bean.getConf());
    }
    for (int i = 0; i < 3; i++) {
      System.gc();
      Thread.sleep(100);
    }
    int alive = 0;
    for (int i = 0; i < confs.length; i++) {
      alive += confs[i].get() == null ? 0 : 1;
    }
    assertTrue(alive + " alive", alive < 10);
    // Counts this process's open files whose target ends in .cfs, the Lucene compound file
    // extension; without /proc, list returns null, the loop does nothing and the check passes.
    String[] fds = new File("/proc/self/fd").list();
    int cfs = 0;
    for (int i = 0; fds != null && i < fds.length; i++) {
      cfs += new File("/proc/self/fd", fds[i]).getCanonicalPath().endsWith(".cfs") ? 1 : 0;
    }
    assertTrue(cfs + " open .cfs", cfs < 10);
  }

  private static void writeIndex(Document[] more) throws Exception {
    // The true argument makes IndexWriter create a new index, replacing whatever is in
    // webInf/index, and close writes it out.
    IndexWriter writer = new IndexWriter(new File(webInf, "index").getPath(),
        new NutchDocumentAnalyzer(NutchConfiguration.create()), true);
    writer.addDocument(page("http://localhost/ganga.html", "Ganga",
        "The Ganga river flows past Varanasi. Pilgrims bathe in the river at dawn."));
    writer.addDocument(page("http://localhost/yamuna.html", "Yamuna",
        "The Yamuna river flows past Agra and the Taj Mahal."));
    writer.addDocument(page("http://localhost/desert.html", "Thar",
        "The Thar desert has sand dunes and camels."));
    for (int i = 0; i < more.length; i++) {
      writer.addDocument(more[i]);
    }
    writer.close();
  }

  /**
   * url and title are stored and tokenized, content is indexed but not stored, site and lang are
   * stored whole, and cml is stored only, holding the title and text in t and c elements with
   * empty k and d.
   */
  private static Document page(String url, String title, String text) {
    Document doc = new Document();
    doc.add(new Field("url", url, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("title", title, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("content", text, Field.Store.NO, Field.Index.TOKENIZED));
    doc.add(new Field("site", url, Field.Store.YES, Field.Index.UN_TOKENIZED));
    doc.add(new Field("lang", "en", Field.Store.YES, Field.Index.UN_TOKENIZED));
    doc.add(new Field("cml", "<t>" + title + "</t><k></k><d></d><c>" + text + "</c>",
        Field.Store.YES, Field.Index.NO));
    return doc;
  }

  private static void copy(File from, File to) throws Exception {
    InputStream in = new FileInputStream(from);
    OutputStream out = new FileOutputStream(to);
    byte[] buf = new byte[4096];
    // Copies until read gives 0 or -1; both streams are closed after the loop.
    for (int n; (n = in.read(buf)) > 0;) {
      out.write(buf, 0, n);
    }
    in.close();
    out.close();
  }
}
