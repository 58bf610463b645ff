/*
 * Tests GoogleMS.Gsearch against a local stub WebSearchService that answers from a pages file. The
 * tests check the HTML that Gsearch builds, how start and max become requests of eight results
 * each, encoding of queries of several words, a failed connection, and main. The stub starts on a
 * free port before each test and stops after it. System properties are saved and restored around
 * each test because Gsearch sets proxy properties for the whole JVM. Each test points a new
 * GoogleMS at the stub through metasearch.google.url.
 */
package org.apache.nutch.metasearch.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.websearch.WebSearchService;

public class GoogleMetasearchTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private WebSearchService service;
  private String address;
  private Properties savedProperties;

  @Before
  public void startService() throws Exception {
    // Gsearch sets JVM-wide proxy properties; keep them from leaking into other tests.
    savedProperties = (Properties) System.getProperties().clone();
    String pages = new File(getClass().getResource("/google/pages.txt").toURI()).getPath();
    // Port 0 lets the stub take a free port, read back with getPort to build the address.
    service = new WebSearchService(0, pages);
    address = "http://localhost:" + service.getPort() + WebSearchService.PATH;
  }

  @After
  public void stopService() {
    service.stop();
    // Putting back the saved copy also drops any properties added during the test.
    System.setProperties(savedProperties);
  }

  /**
   * The address is set on the configuration the instance exposes, so this GoogleMS queries the
   * given service.
   */
  private GoogleMS googleAt(String serviceAddress) {
    GoogleMS ms = new GoogleMS();
    ms.getConf().set("metasearch.google.url", serviceAddress);
    return ms;
  }

  private static int results(String html) {
    // With limit -1 trailing empty pieces are kept, so n anchors always split the text into n + 1
    // pieces, even when it ends in an anchor.
    return html.split("<A HREF=", -1).length - 1;
  }

  @Test
  public void gsearchReturnsTheMatchingPagesAsHtml() {
    String html = googleAt(address).Gsearch("fort", 0, 10);
    // one request, one page of eight, bold marks of the service stripped
    assertEquals(8, results(html));
    assertTrue(html.startsWith("<A HREF=\"http://forts.example/1.html\">Fort 1</A><br>"
        + "A fort on hill 1.<br>http://forts.example/1.html<br><br>"));
    assertTrue(html.contains("http://forts.example/8.html"));
    // The ninth result would need a second request, which max 10 does not make.
    assertFalse(html.contains("forts.example/9.html"));
    assertFalse(html.contains("ajmer"));
    // reached on localhost while the code's proxy settings are in force
    assertEquals("proxy.example", System.getProperty("http.proxyHost"));
    assertEquals("80", System.getProperty("http.proxyPort"));
  }

  @Test
  public void queryOfSeveralWordsIsSentEncoded() {
    String html = googleAt(address).Gsearch("Ajmer lake", 0, 10);
    assertEquals(1, results(html));
    assertTrue(html.contains("<A HREF=\"http://ajmer.example/lake.html\">Ajmer lake</A>"));
  }

  @Test
  public void startAndMaxPageThroughTheResultsEightAtATime() {
    // start 10 asks the service from result 8 on: the 9th and 10th pages
    String second = googleAt(address).Gsearch("fort", 10, 10);
    // The stub holds ten fort pages, so the request from result 8 returns the last two.
    assertEquals(2, results(second));
    assertTrue(second.startsWith("<A HREF=\"http://forts.example/9.html\">"));
    assertTrue(second.contains("http://forts.example/10.html"));
    // max 20 sends two requests (start 0 and 8)
    assertEquals(10, results(googleAt(address).Gsearch("fort", 0, 20)));
    // below ten nothing is asked
    assertEquals("", googleAt(address).Gsearch("fort", 0, 9));
  }

  @Test
  public void unreachableServiceGivesEmptyResult() {
    // With the stub stopped the connection fails, and Gsearch is expected to return an empty
    // string rather than throw.
    service.stop();
    assertEquals("", googleAt(address).Gsearch("fort", 0, 10));
  }

  @Test
  public void mainPrintsTheResultsForItsQuery() throws Exception {
    // main builds its own configuration: a nutch-site.xml points it at this test's service
    File site = tmp.newFile("nutch-site.xml");
    FileOutputStream out = new FileOutputStream(site);
    out.write(("<configuration><property><name>metasearch.google.url</name><value>" + address
        + "</value></property></configuration>").getBytes("UTF-8"));
    out.close();
    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The context class loader is extended with the temporary folder so the configuration main
    // builds finds this nutch-site.xml; finally restores both the loader and stdout.
    thread.setContextClassLoader(new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()}, loader));
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      // main takes no arguments here; the assertions show it queries something the stub answers
      // with the Ajmer pages.
      GoogleMS.main(new String[0]);
    } finally {
      System.setOut(stdout);
      thread.setContextClassLoader(loader);
    }
    String text = printed.toString("UTF-8");
    assertTrue(text.contains("<A HREF=\"http://ajmer.example/lake.html\">Ajmer lake</A>"));
    assertTrue(text.contains("<A HREF=\"http://ajmer.example/dargah.html\">Ajmer Dargah</A><br>"
        + "The dargah of Ajmer.<br>"));
  }
}
