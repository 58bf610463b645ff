/*
 * Tests two pieces. MetaLimitIndexingFilter adds fields to a document from the urls/urls.csv of
 * the single running crawl folder under the instance folder. ConvertMetadataTool pairs limit URLs
 * with the metadata of start URLs. A urls.csv line is tab-separated: a URL prefix, then each key
 * ending in a colon, followed by that key's values. Each test builds crawl folders in a temporary
 * directory with crawl(), gets a filter configured on that folder, and runs one URL through the
 * static filter helper. The tool is exercised through readStartUrls and also as a separate JVM run
 * in its own working directory.
 */
package org.apache.nutch.indexer.meta.limit;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.apache.nutch.indexer.IndexingFilter;
import org.apache.nutch.plugin.PluginRepository;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MetaLimitIndexingFilter and ConvertMetadataTool (013). */
public class MetaLimitIndexingTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Creates instance/<name>/urls/urls.csv with the given text; an empty crawl.running file makes
   * the folder count as running.
   */
  private File crawl(String name, boolean running, String urlsCsv) throws Exception {
    File crawl = new File(tmp.getRoot(), "instance/" + name);
    new File(crawl, "urls").mkdirs();
    Files.write(new File(crawl, "urls/urls.csv").toPath(), urlsCsv.getBytes("UTF-8"));
    if (running) {
      new File(crawl, "crawl.running").createNewFile();
    }
    return crawl;
  }

  /**
   * Each call makes a new filter on a fresh configuration pointing at the temporary instance
   * folder, so it sees the crawl folders as they are at that moment.
   */
  private MetaLimitIndexingFilter filter() {
    Configuration conf = NutchConfiguration.create();
    conf.set("nutch.instance.folder", new File(tmp.getRoot(), "instance").getPath());
    MetaLimitIndexingFilter filter = new MetaLimitIndexingFilter();
    filter.setConf(conf);
    return filter;
  }

  /**
   * Only the URL is given; every other argument is null, so these tests depend on the URL alone.
   */
  private static Document filter(IndexingFilter filter, String url) throws Exception {
    return filter.filter(new Document(), null, new Text(url), null, null);
  }

  @Test
  public void addsTheFieldsOfTheRunningCrawlsUrlsByLongestPrefix() throws Exception {
    // Crawl-1 runs and has two prefixes on one host, one longer than the other; Crawl-2 is
    // stopped, so its partner value must not show up.
    crawl("Crawl-1", true, "http://Site.org/docs/\tpartner:\tBund\ttopic:\tTravel\tHealth\n"
        + "http://site.org/docs/guide\talt_title:\tThe Guide\tlang:\tEN\n");
    crawl("Crawl-2", false, "http://site.org/\tpartner:\tother\n");
    Configuration conf = NutchConfiguration.create();
    conf.set("nutch.instance.folder", new File(tmp.getRoot(), "instance").getPath());
    conf.set(IndexingFilter.X_POINT_ID, MetaLimitIndexingFilter.class.getName());
    // the filter comes from the plugin repository, which starts its plugin first
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Standard output is captured while the repository starts the plugin, so its startup message
    // can be checked; finally restores it.
    System.setOut(new PrintStream(printed, true));
    IndexingFilter filter;
    try {
      filter = (IndexingFilter) PluginRepository.get(conf).getExtensionPoint(IndexingFilter.X_POINT_ID)
          .getExtensions()[0].getExtensionInstance();
    } finally {
      System.setOut(out);
    }
    assertTrue(filter instanceof MetaLimitIndexingFilter);
    assertTrue(printed.toString().contains("startup.."));

    // The deeper path and query string still fall under the longer prefix. alt_title keeps its
    // case, lang comes lowercased, and content is expected to hold the lowercased alt_title value.
    Document guide = filter(filter, "http://site.org/docs/guide/intro.html?page=2&x=1");
    assertEquals("the guide", guide.get("content"));
    assertEquals("The Guide", guide.get("alt_title"));
    assertEquals("en", guide.get("lang"));
    assertNull("only the longest prefix with values", guide.get("partner"));

    // Only the shorter prefix matches, although its host was written with a capital letter in the
    // file. topic had two values and yields two field values, both lowercased.
    Document other = filter(filter, "http://site.org/docs/news.html");
    assertEquals("bund", other.get("partner"));
    List topics = Arrays.asList(other.getValues("topic"));
    assertTrue(topics.contains("travel") && topics.contains("health"));
    assertFalse(other.getField("partner").isTokenized());

    // A URL under no listed prefix gets no fields at all.
    assertFalse(filter(filter, "http://elsewhere.org/docs/").fields().hasMoreElements());
  }

  @Test
  public void prefixWithoutValuesFallsThroughToAShorterOne() throws Exception {
    // The longer prefix has a key with no values, so it is passed over and the shorter prefix
    // supplies topic.
    crawl("Crawl-1", true, "http://site.org/a/b\ttopic:\n" + "http://site.org/a\ttopic:\tshort\n");
    assertEquals("short", filter(filter(), "http://site.org/a/b/c.html").get("topic"));
  }

  @Test
  public void readsNothingUnlessExactlyOneCrawlRuns() throws Exception {
    // No crawl is running, so nothing is read; after the next two lines two crawls run, which also
    // yields nothing.
    crawl("Crawl-1", false, "http://site.org/\ttopic:\tone\n");
    assertNull(filter(filter(), "http://site.org/page.html").get("topic"));
    crawl("Crawl-2", true, "http://site.org/\ttopic:\ttwo\n");
    crawl("Crawl-3", true, "http://site.org/\ttopic:\tthree\n");
    assertNull(filter(filter(), "http://site.org/page.html").get("topic"));
    // a running folder not named Crawl* does not count
    new File(tmp.getRoot(), "instance/Crawl-3/crawl.running").delete();
    crawl("Other", true, "http://site.org/\ttopic:\tother\n");
    // Crawl-2 is now the single running Crawl folder, so its value "two" is used.
    assertEquals("two", filter(filter(), "http://site.org/page.html").get("topic"));
  }

  @Test
  public void aValueHoldingAColonStaysAValueOfItsKey() throws Exception {
    // The source value is a URL and the at value is a time; both contain colons without ending in
    // one, and both are expected to stay values of the key before them.
    String line = "http://site.org/\tsource:\thttp://other.org/\tat:\t10:30\ttopic:\tone\n";
    crawl("Crawl-1", true, line);
    Document doc = filter(filter(), "http://site.org/page.html");
    assertEquals("http://other.org/", doc.get("source"));
    assertEquals("10:30", doc.get("at"));
    File start = tmp.newFile("start.csv");
    Files.write(start.toPath(), line.getBytes("UTF-8"));
    // readStartUrls returns a map keyed by start URL; each value is a map from key to the set of
    // that key's values.
    Map metadata = (Map) new ConvertMetadataTool().readStartUrls(start).get("http://site.org/");
    assertEquals(Collections.singleton("http://other.org/"), metadata.get("source"));
    assertEquals(Collections.singleton("10:30"), metadata.get("at"));
  }

  @Test
  public void convertMetadataToolWritesEachLimitUrlWithItsStartUrlsMetadata() throws Exception {
    File dir = tmp.getRoot();
    // One start URL lies under both limit URLs and its host has a capital letter; the other start
    // URL matches no limit and should be reported on output.
    Files.write(new File(dir, "start.csv").toPath(),
        "http://Site.org/docs/start.html\ttopic:\tTravel\nhttp://none.org/x\ttopic:\ty\n".getBytes("UTF-8"));
    // The two limit URLs differ by a trailing slash; both are expected in out.csv with the start
    // URL's Travel value, case kept.
    Files.write(new File(dir, "limit.csv").toPath(), "http://site.org/docs/\nhttp://site.org\n".getBytes("UTF-8"));
    // main reads and writes in the working directory
    Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
        System.getProperty("java.class.path"), ConvertMetadataTool.class.getName()).directory(dir)
        .redirectErrorStream(true).start();
    // Output and error share one stream, which is read to its end before waitFor, so the child
    // cannot block on a full pipe.
    String printed = new String(readAll(process), "UTF-8");
    // The printed text is the assertion message, so a non-zero exit shows what the tool wrote.
    assertEquals(printed, 0, process.waitFor());
    assertTrue(printed, printed.contains("no metadata: http://none.org/x"));
    List lines = Files.readAllLines(new File(dir, "out.csv").toPath());
    assertEquals(2, lines.size());
    assertTrue(lines.contains("http://site.org/docs/\ttopic:\tTravel"));
    assertTrue(lines.contains("http://site.org\ttopic:\tTravel"));
  }

  /**
   * Each read blocks until bytes arrive or the stream ends; it returns -1 at the end of the
   * child's output, which stops the loop.
   */
  private static byte[] readAll(Process process) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = process.getInputStream().read(buffer)) > 0;) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}
