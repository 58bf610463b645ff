/*
 * Runs the crawl admin's task threads to completion against pages written to a temporary folder or
 * served by a loopback HTTP server, then checks what they leave behind: crawl folders and files,
 * Lucene index fields, crawl records in the URL database, and the index placed in searcher.dir.
 * Each test gets a fresh instance folder named inst and a Configuration holding only its path and
 * searcher.dir; the record of a crawl is named inst_ followed by the crawl folder name. crawlDir
 * lays out a crawl folder by hand, so CrawlThread runs without a prepare step, and two tests start
 * CrawlAdmin's main in a separate JVM to pass settings on its command line.
 */
package org.apache.nutch.admin.crawl;

import static org.junit.Assert.*;

import de.valroto.urlmaintenance.control.UrlMaintenanceController;
import de.valroto.urlmaintenance.model.Crawl;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.admin.TaskThread;
import org.apache.nutch.crawl.CrawlDatum;
import org.apache.nutch.crawl.Inlinks;
import org.apache.nutch.indexer.IndexingFilter;
import org.apache.nutch.parse.Parse;
import org.apache.nutch.searcher.NutchBean;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.tools.CrawlTool;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The crawl admin's task threads (006) with the stand-in tools, on tiny local pages. */
public class CrawlAdminTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Rebuilt by setUp before each test, so settings and folders do not carry over between tests.
   */
  private File instance;
  private Configuration conf;

  @Before
  public void setUp() {
    instance = new File(tmp.getRoot(), "inst");
    instance.mkdirs();
    // only the settings a test names, so the code's defaults (isweb) are in force
    conf = new Configuration();
    conf.set("nutch.instance.folder", instance.getPath());
    conf.set("searcher.dir", new File(tmp.getRoot(), "searcher").getPath());
  }

  @After
  public void closeSession() {
    UrlMaintenanceController.closeSession();
  }

  /**
   * join waits until the thread has finished, so the returned message and every file it wrote are
   * final when the assertions run.
   */
  private static String run(TaskThread thread) throws InterruptedException {
    thread.start();
    thread.join();
    return thread.getMessage();
  }

  /** Writes a page and returns its URL in the crawl's form. */
  private String page(String name, String html) throws Exception {
    // Parent folders are created first; the tests use the normalized URL this returns as keys into
    // index(crawl) and in expected urls.csv lines.
    File file = new File(tmp.getRoot(), "pages/" + name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), html.getBytes("UTF-8"));
    return CrawlTool.normalize(file.toURI().toString());
  }

  /**
   * Lays out <instance>/<name> with empty crawldb and urls folders, the injected list with one URL
   * per line, and urls/urls.csv, whose lines are a URL followed by tab-separated key and value
   * pairs.
   */
  private File crawlDir(String name, String injected, String urlsCsv) throws Exception {
    File crawl = new File(instance, name);
    new File(crawl, "crawldb").mkdirs();
    new File(crawl, "urls").mkdirs();
    Files.write(new File(crawl, CrawlTool.INJECTED).toPath(), injected.getBytes("UTF-8"));
    Files.write(new File(crawl, "urls/urls.csv").toPath(), urlsCsv.getBytes("UTF-8"));
    return crawl;
  }

  /**
   * Maps the url field of each document number below maxDoc to its document; a url seen twice
   * keeps the later document.
   */
  private static Map<String, Document> index(File crawl) throws Exception {
    Map<String, Document> docs = new HashMap<String, Document>();
    IndexReader reader = IndexReader.open(new File(crawl, "index"));
    for (int i = 0; i < reader.maxDoc(); i++) {
      docs.put(reader.document(i).get("url"), reader.document(i));
    }
    reader.close();
    return docs;
  }

  /**
   * The term is not analysed, so word must equal an indexed token exactly; the result is the
   * number of matching documents.
   */
  private static int hits(File crawl, String field, String word) throws Exception {
    IndexSearcher searcher = new IndexSearcher(new File(crawl, "index").getPath());
    int n = searcher.search(new TermQuery(new Term(field, word))).length();
    searcher.close();
    return n;
  }

  /** An indexing filter of the test: tells whether the crawl runs and which kind it is. */
  public static class Probe implements IndexingFilter {
    /**
     * Must be set before any crawl that lists Probe as a filter, since filter reads it.
     */
    static File running;
    private Configuration conf;

    /**
     * Adds a stored, unindexed probe field of whether the running file exists and the isweb
     * setting, so "true false" means crawl.running existed during indexing and isweb was false.
     */
    public Document filter(Document doc, Parse parse, Text url, CrawlDatum datum, Inlinks inlinks) {
      doc.add(new Field("probe", running.exists() + " " + conf.get("isweb"), Field.Store.YES, Field.Index.NO));
      return doc;
    }

    /**
     * The crawl passes its configuration here, and filter reads isweb from it.
     */
    public void setConf(Configuration conf) {
      this.conf = conf;
    }
  }

  @Test
  public void createCrawlStoresTheRecordExportsAndInjects() throws Exception {
    String start = page("start.html", "<html></html>");
    UrlMaintenanceController.createPartner(new Partner("cc-partner", "d"));
    UrlMaintenanceController.createProvider("cc-partner", new Provider("cc-prov", "d"));
    // The start URL is stored as the plain file URI, while the expected urls.csv line uses the
    // normalized form held in start.
    Url startUrl = new Url(new File(tmp.getRoot(), "pages/start.html").toURI().toString(), Url.TYPE_WEB,
        Url.BW_TYPE_START);
    UrlMaintenanceController.createUrl("cc-prov", startUrl);
    UrlMaintenanceController.setUrlMetadaBinding(startUrl.getId(),
        UrlMaintenanceController.getMetadataId("topic", "Travel"));
    Url limit = new Url("http://localhost/cc/limit/", Url.TYPE_WEB, Url.BW_TYPE_WHITE);
    Url exclude = new Url("http://localhost/cc/exclude/", Url.TYPE_WEB, Url.BW_TYPE_BLACK);
    UrlMaintenanceController.createUrl("cc-prov", limit);
    UrlMaintenanceController.createUrl("cc-prov", exclude);
    // limit and exclude become children of the start URL, and only limit gets a metadata binding.
    UrlMaintenanceController.addParentChildRelation(startUrl.getId(), limit.getId());
    UrlMaintenanceController.addParentChildRelation(startUrl.getId(), exclude.getId());
    UrlMaintenanceController.setUrlMetadaBinding(limit.getId(), UrlMaintenanceController.getMetadataId("lang", "en"));
    UrlMaintenanceController.closeSession();

    conf.set("isweb", "true");
    assertEquals("crawl-prepare.running", run(new CreateCrawlThread(conf, instance)));
    // instance was empty after setUp, so its one entry is the folder the thread created.
    File crawl = instance.listFiles()[0];
    assertTrue(crawl.getName().startsWith("Crawl-"));
    assertTrue(new File(crawl, "crawl-prepare.done").exists());
    // A web record because isweb was true, named inst_ plus the folder name, started but with stop
    // and searchable still 0.
    Crawl record = UrlMaintenanceController.getWebCrawlByName("inst_" + crawl.getName());
    assertTrue(record.getStart().longValue() > 0);
    assertEquals(0L, record.getStop().longValue());
    assertEquals(0L, record.getSearchable().longValue());
    List urls = Files.readAllLines(new File(crawl, "urls/urls.csv").toPath());
    // In both expected lines the URL is followed by its pairs in alphabetical key order, partner
    // and provider included; the exclude URL is left out of urls.csv.
    assertTrue(urls.contains(start + "\tpartner:\tcc-partner\tprovider:\tcc-prov\ttopic:\tTravel"));
    assertTrue(urls.contains("http://localhost/cc/limit/\tlang:\ten\tpartner:\tcc-partner\tprovider:\tcc-prov"));
    assertFalse(urls.toString().contains("exclude"));
    // Only start URLs are injected: the start URL as stored in its record is there, the limit URL
    // is not.
    List injected = Files.readAllLines(new File(crawl, CrawlTool.INJECTED).toPath());
    assertTrue(injected.contains(startUrl.getUrl()));
    assertFalse(injected.contains("http://localhost/cc/limit/"));
  }

  @Test
  public void crawlIndexesThePagesWithTheirFieldsAndTheFilters() throws Exception {
    String a = page("a.html", "<html lang=\"en-GB\"><head><title>Alpha &amp; Co</title>"
        + "<meta name=\"keywords\" content=\"k1\"><meta name=\"description\" content=\"d1\"></head>"
        + "<body><p>alpha text</p><a href=\"b.html\">to beta</a> <a href=\"c.html#top\">gamma</a> "
        + "<a href=\"http://example.invalid/x\">far</a></body></html>");
    String b = page("b.html", "<html><head><title>बीटा</title></head><body>बीटा पृष्ठ हिंदी में "
        + "<a href=\"d.html\">delta</a></body></html>");
    String c = page("c.html", "<html><body>gamma text<script>var hidden = 1;</script></body></html>");
    page("d.html", "<html><body>too deep</body></html>");
    // folder is a's URL cut after its last slash; the urls.csv entry names that folder with topic
    // Travel, and alpha is expected to get topic travel from it.
    String folder = a.substring(0, a.lastIndexOf('/') + 1);
    File crawl = crawlDir("Crawl-t", a + "\n", folder + "\ttopic:\tTravel\n");
    // Probe joins two of the crawl's indexing filters in this list.
    conf.set(IndexingFilter.X_POINT_ID, "org.apache.nutch.indexer.urldigest.UrlDigestIndexingFilter,"
        + "org.apache.nutch.indexer.meta.limit.MetaLimitIndexingFilter," + Probe.class.getName());
    Probe.running = new File(crawl, "crawl.running");

    // Depth 2, topN 5: a is fetched first, then b and c; d, linked only from b, would need a third
    // round, and with the far link left unindexed the test expects three documents.
    assertEquals("crawl.running", run(new CrawlThread(conf, crawl, "2", "5")));
    // The running file is gone after the thread ends but, as the probe field shows, existed while
    // indexing.
    assertFalse(Probe.running.exists());
    Map<String, Document> docs = index(crawl);
    assertEquals(docs.keySet().toString(), 3, docs.size());

    Document alpha = docs.get(a);
    // The entity in the title is decoded, en-GB becomes en, content joins the body text including
    // link texts, and cml wraps title, keywords, description and content in t, k, d and c.
    assertEquals("Alpha & Co", alpha.get("title"));
    assertEquals("en", alpha.get("lang"));
    assertEquals("alpha text to beta gamma far", alpha.get("content"));
    assertEquals("<t>Alpha & Co</t><k>k1</k><d>d1</d><c>alpha text to beta gamma far</c>", alpha.get("cml"));
    assertNull(alpha.get("host"));
    // the filters' fields; isweb unset is a catalog crawl, as its record says
    assertEquals("travel", alpha.get("topic"));
    assertEquals("true false", alpha.get("probe"));
    // The urldigest field holds the String form of the URL's hashCode and is found as one exact
    // term.
    assertEquals(1, hits(crawl, "urldigest", String.valueOf(a.hashCode())));

    // b declares no lang, yet the test expects hi; beta, from a's link text, is indexed in the
    // anchor field, and the script in c is left out of its content.
    assertEquals("hi", docs.get(b).get("lang"));
    assertEquals(1, hits(crawl, "anchor", "beta"));
    assertEquals("gamma text", docs.get(c).get("content"));
  }

  @Test
  public void crawlTakesAtMostTopNARoundAndRejectsBadNumbers() throws Exception {
    String a = page("a.html", "<html><body><a href=\"b.html\">b</a><a href=\"c.html\">c</a></body></html>");
    String b = page("b.html", "<html><body>b</body></html>");
    page("c.html", "<html><body>c</body></html>");
    File crawl = crawlDir("Crawl-n", a + "\n", "");
    // A depth that is not a number ends with number.invalid before any index is written.
    assertEquals("number.invalid", run(new CrawlThread(conf, crawl, "two", "1")));
    assertFalse(new File(crawl, "index").exists());

    // With topN 1 the second round fetches only one of b and c, and the test expects b.
    run(new CrawlThread(conf, crawl, "2", "1"));
    assertEquals(2, index(crawl).size());
    assertNotNull(index(crawl).get(b));
  }

  @Test
  public void crawlFetchesHttpPagesOfThisMachine() throws Exception {
    // Bound to the loopback address on a free port; every path gets the same ISO-8859-1 body, but
    // only /cafe.html with status 200, the rest with 404.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws java.io.IOException {
        byte[] body = "<html><head><title>Caf\u00e9</title></head><body>menu</body></html>".getBytes("ISO-8859-1");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
        exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/cafe.html") ? 200 : 404, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
      }
    });
    server.start();
    try {
      String base = "http://localhost:" + server.getAddress().getPort();
      File crawl = crawlDir("Crawl-h", base + "/cafe.html\n" + base + "/missing.html\n", "");
      // Depth 1 fetches just the two injected URLs; the 404 page is not indexed, the title is
      // decoded with the declared charset, and site holds the host alone.
      run(new CrawlThread(conf, crawl, "1", "10"));
      Map<String, Document> docs = index(crawl);
      assertEquals(1, docs.size());
      Document cafe = docs.get(base + "/cafe.html");
      assertEquals("Caf\u00e9", cafe.get("title"));
      assertEquals("localhost", cafe.get("site"));
    } finally {
      server.stop(0);
    }
  }

  /**
   * Adds a catalog record with the given start and with stop and searchable at 0, then closes the
   * session.
   */
  private static Crawl record(String name, long start) throws Exception {
    Crawl crawl = new Crawl();
    crawl.setCrawlName(name);
    crawl.setWeb(Boolean.FALSE);
    crawl.setStart(new Long(start));
    crawl.setStop(new Long(0));
    crawl.setSearchable(new Long(0));
    UrlMaintenanceController.addCrawl(crawl);
    UrlMaintenanceController.closeSession();
    return crawl;
  }

  @Test
  public void stopTimestampRecordsStopAndDuration() throws Exception {
    // The record name matches folder Crawl-s in instance inst, which is how the thread finds its
    // record.
    record("inst_Crawl-s", 1000);
    run(new StopTimestampThread(conf, new File(instance, "Crawl-s")));
    Crawl crawl = UrlMaintenanceController.getCatalogCrawlByName("inst_Crawl-s");
    assertTrue(crawl.getStop().longValue() > 1000);
    // Stop is set to a later time and duration to stop minus start, while searchable stays 0.
    assertEquals(crawl.getStop().longValue() - 1000, crawl.getDuration().longValue());
    assertEquals(0L, crawl.getSearchable().longValue());
  }

  @Test
  public void setOnlineRecordsSearchableInTheRecordOfItsKind() throws Exception {
    record("inst_Crawl-o", 1000);
    // a web crawl of that name is looked for, and none found
    conf.set("isweb", "true");
    run(new SetOnlineThread(conf, new File(instance, "Crawl-o")));
    assertEquals(0L, UrlMaintenanceController.getCatalogCrawlByName("inst_Crawl-o").getSearchable().longValue());
    UrlMaintenanceController.closeSession();
    conf.set("isweb", "false");
    // With isweb false the catalog record is found and its searchable time set.
    run(new SetOnlineThread(conf, new File(instance, "Crawl-o")));
    assertTrue(UrlMaintenanceController.getCatalogCrawlByName("inst_Crawl-o").getSearchable().longValue() > 0);
  }

  @Test
  public void crawlSearchablePutsTheIndexWhereTheSearcherReadsIt() throws Exception {
    File crawl = new File(instance, "Crawl-a");
    // A one-document index is built by hand in Crawl-a, with no crawl run.
    IndexWriter writer = new IndexWriter(new File(crawl, "index"), new WhitespaceAnalyzer(), true);
    Document doc = new Document();
    doc.add(new Field("url", "file:///x.html", Field.Store.YES, Field.Index.UN_TOKENIZED));
    writer.addDocument(doc);
    writer.close();
    File searched = new File(tmp.getRoot(), "searcher/index");

    // Making the crawl searchable puts its index at searcher.dir/index, where the document is read
    // back.
    assertEquals("crawl.search.running", run(new CrawlSearchableThread(conf, crawl, true)));
    IndexReader reader = IndexReader.open(searched);
    assertEquals("file:///x.html", reader.document(0).get("url"));
    reader.close();
    // only the crawl that is searched can be taken out
    run(new CrawlSearchableThread(conf, new File(instance, "Crawl-b"), false));
    assertTrue(searched.exists());
    run(new CrawlSearchableThread(conf, crawl, false));
    assertFalse(searched.exists());

    // Crawl-b has no index folder, so making it searchable ends with a message starting with no
    // index in crawl.
    String message = run(new CrawlSearchableThread(conf, new File(instance, "Crawl-b"), true));
    assertTrue(message, message.startsWith("no index in crawl"));
  }

  /** Runs the command-line start as a program of its own in the working directory dir (null: this one's). */
  private static String crawlAdmin(File dir, String... args) throws Exception {
    // The child runs CrawlAdmin's main with this JVM's java binary and classpath.
    List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java")
        .getPath(), "-cp", System.getProperty("java.class.path"), CrawlAdmin.class.getName()));
    command.addAll(Arrays.asList(args));
    // A null directory makes the child use this process's working directory, and stderr is merged
    // into the output.
    Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
    InputStream in = process.getInputStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The output is read to the end before waitFor, so a child writing much cannot block on a full
    // pipe; the exit code must be 0, with the output as failure message.
    for (int n; (n = in.read()) >= 0;) {
      out.write(n);
    }
    assertEquals(out.toString(), 0, process.waitFor());
    return out.toString();
  }

  @Test
  public void restartSearcherRunsStartSearchRestartInTheWorkingDirectory() throws Exception {
    File dir = tmp.getRoot();
    // The script writes its arguments to restarted.txt in its working directory, so the file shows
    // both where it ran and what it was passed.
    Files.write(new File(dir, "start-search.sh").toPath(), "echo \"$@\" > restarted.txt\n".getBytes("UTF-8"));
    // through the command-line start, in a program whose working directory holds the script
    String out = crawlAdmin(dir, "restart");
    assertTrue(out, out.contains("restart: iplug.reconfigure"));
    assertEquals("restart", Files.readAllLines(new File(dir, "restarted.txt").toPath()).get(0));
  }

  @Test
  public void commandLineSettingsReachTheXdtechFilter() throws Exception {
    String a = page("a.html", "<html><head><title>A long title</title></head><body>x</body></html>");
    File crawl = crawlDir("Crawl-x", a + "\n", "");
    File rules = tmp.newFile("platform.txt");
    // Two tab-separated rule lines, the crawler one with the pattern a\.html; the test expects the
    // document of a.html to get docType note.
    Files.write(rules.toPath(), "category\t1\tnote\ncrawler\t1\ta\\.html\t1\n".getBytes("UTF-8"));
    // Leading key=value arguments set configuration values ahead of the crawl command, its folder,
    // depth and topN.
    crawlAdmin(null, "xdtech.platform.file=" + rules, "indexer.max.title.length=6", "crawl", crawl.getPath(), "1", "1");
    Document doc = index(crawl).get(a);
    assertEquals("note", doc.get("docType"));
    // The second title value is the title cut to six characters by indexer.max.title.length.
    assertEquals("A long", doc.getValues("title")[1]);
  }

  /** The crawl's pages that the MWE clause of the query-filter chain's query finds, with the clause. */
  private static String mweClauseFinds(File crawl, String text, String lang, String sessionLang) throws Exception {
    // A configuration of its own points searcher.dir at the crawl; search must run before
    // formated_query is read from it, and the first clause of that query is then run straight
    // against the crawl's index.
    Configuration conf = NutchConfiguration.create();
    conf.set("searcher.dir", crawl.getPath());
    NutchBean bean = new NutchBean(conf);
    bean.search(Query.parse(text, lang, sessionLang, conf), 10);
    bean.close();
    org.apache.lucene.search.Query mwe = ((BooleanQuery) conf.getObject("formated_query")).getClauses()[0].getQuery();
    IndexSearcher searcher = new IndexSearcher(new File(crawl, "index").getPath());
    Hits hits = searcher.search(mwe);
    // The result is the clause's text, a colon, then each hit's url after a space, in hit order.
    String found = mwe + ":";
    for (int i = 0; i < hits.length(); i++) {
      found += " " + hits.doc(i).get("url");
    }
    searcher.close();
    return found;
  }

  @Test
  public void crawledPagesHoldTheMultiWordExpressionsTheMweFilterLooksUp() throws Exception {
    String kinare = page("kinare.html", "<html lang=\"hi\"><body>नदी किनारे नावें रुकती हैं।</body></html>");
    String kinara = page("kinara.html", "<html lang=\"hi\"><body>यह नदी किनारा शांत है।</body></html>");
    File crawl = crawlDir("Crawl-m", kinare + "\n" + kinara + "\n", "");
    // Depth 1 indexes both injected pages.
    run(new CrawlThread(conf, crawl, "1", "10"));
    // Hindi query, Hindi pages: the expression as it stands; Marathi query, Hindi pages: its _MW form
    assertEquals("MWE:नदी किनारे^2.0: " + kinare, mweClauseFinds(crawl, "नदी किनारे", "hi", "hi"));
    // Each clause is boosted by 2.0 and finds exactly one page, the one whose text holds the
    // query's own last word.
    assertEquals("MWE:नदी_किनारा_MW^2.0: " + kinara, mweClauseFinds(crawl, "नदी किनारा", "hi", "mr"));
  }

  @Test
  public void deleteFileDeletesFilesAndFolders() throws Exception {
    // A folder holding a nested folder and a file, plus a plain file, are passed together.
    File folder = new File(tmp.getRoot(), "old/Crawl-x/index");
    folder.mkdirs();
    new File(folder, "segments").createNewFile();
    File file = tmp.newFile("old.txt");
    assertEquals("file.delete.running",
        run(new DeleteFileThread(conf, new File[] { new File(tmp.getRoot(), "old"), file })));
    // Both are gone afterwards, so folders are removed with all their content.
    assertFalse(new File(tmp.getRoot(), "old").exists());
    assertFalse(file.exists());
  }
}
