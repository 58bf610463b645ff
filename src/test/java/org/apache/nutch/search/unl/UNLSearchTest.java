/*
 * Exercises the UNL search over the sample resources. InvokeUNLSearch.process ranks pages for a
 * Tamil query and keeps each result in the static cachetable and LRU stack, and its debug calls
 * fill per-query output, rank, count and time tables. QueryExpansion.processAll produces the
 * string that QueryTranslation.translateAll turns into three static graphs. CacheManagement evicts
 * from the LRU stack, and ServerNotification talks to a socket on port 8080. The cache, the stack
 * and the graphs are static and outlive each test, so every test starts from the state that
 * resetSharedState restores.
 */
package org.apache.nutch.search.unl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.nutch.enconversion.unl.ta.ConceptToNode;
import org.apache.nutch.enconversion.unl.ta.FinalLLImpl;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The UNL search of 020 on the samples of resource/unl and crawl-unl. */
public class UNLSearchTest {

  static final String QUERY = "சென்னை கோயில்கள்"; // Chennai temples
  static final String IN_CHENNAI = "சென்னையில் உள்ள கோயில்கள்"; // temples in Chennai
  /**
   * Prefix that rows strips from each result URL by length alone, so it has to be the exact prefix
   * of the sample crawl's URLs.
   */
  static final String SITE = "http://localhost:8080/ta/";
  static final String INSTANCE_LAST = "மதுரையில் மீனாட்சி கோயில்"; // Meenakshi temple in Madurai

  @Before
  public void resetSharedState() {
    // process returns a cached list when the query is already in cachetable, so a result left by
    // an earlier test would change what assertSame and the request counter see.
    InvokeUNLSearch.cachetable.clear();
    InvokeUNLSearch.LRU.clear();
    InvokeUNLSearch.isExit = true;
    new DebugTool();
  }

  private static List<String> rows(ArrayList result) {
    List<String> rows = new ArrayList<String>();
    for (Object row : result) {
      Object[] r = (Object[]) row;
      rows.add(r[0].toString().substring(SITE.length()) + " " + r[1] + " " + r[2] + " " + r[3]);
    }
    return rows;
  }

  /**
   * Swaps System.out for an autoflushing UTF-8 buffer while run executes and restores it in
   * finally, even if run throws. The buffer is decoded as UTF-8 so that printed Tamil compares
   * equal to the literals.
   */
  private static String printedBy(Runnable run) throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      run.run();
    } finally {
      System.setOut(stdout);
    }
    return printed.toString("UTF-8");
  }

  /** The relations of a graph as rel(from, to). */
  private static List<String> relations(FinalLLImpl graph) {
    // Keeps the order of ctRelations, so the assertions on these lists also check the order in
    // which the relations were built.
    List<String> relations = new ArrayList<String>();
    for (ConceptToNode cn : graph.ctRelations) {
      relations.add(cn.relation + "(" + cn.from.concept + ", " + cn.to.concept + ")");
    }
    return relations;
  }

  @Test
  public void processRanksTheDocumentsAndServesTheCacheTheSecondTime() {
    InvokeUNLSearch search = new InvokeUNLSearch();
    ArrayList first = search.process(QUERY);
    // url, score, matched concepts, matched relations: the temple in Chennai first; the Chennai
    // food page holds the expansion mod(food, chennai); equal scores by record number
    assertEquals(Arrays.asList("kapaleeswarar.html 8 4 2", "chennai-food.html 6 2 1",
        "meenakshi.html 2 2 0", "marina.html 2 1 0"), rows(first));
    // The second call with the same query hands back the very list object of the first call, which
    // shows it came from cachetable and was not searched again.
    assertSame(first, search.process(QUERY));
    assertEquals(2, ((cacheResult) InvokeUNLSearch.cachetable.get(QUERY)).getCounter());
  }

  @Test
  public void debugCallsFillTheTablesAndBypassTheCache() {
    InvokeUNLSearch search = new InvokeUNLSearch();
    ArrayList cached = search.process(QUERY);
    search.debugQueryExpansionOutput(true, true, false, true);
    search.debugQueryTranslationOutput(true, true, true, true);
    search.debugSearchOutput(true, true);
    // Once the debug outputs are switched on, process searches afresh instead of serving the
    // cached list.
    assertNotSame(cached, search.process(QUERY));
    // The output table is keyed by query first and then by the name of each debug output.
    Hashtable<String, String> output = search.getOutput().get(QUERY);
    assertTrue(output.get("singlewordwithanalyzer").startsWith("[சென்னை,கோயில்,]"));
    assertEquals("<>", output.get("multiword"));
    assertTrue(output.get("TransOutput").startsWith("2#[w]#சென்னை;chennai;iof>city;N#கோயில்;temple;icl>place;N#[/w]#"));
    assertTrue(output.get("expansionOutput").startsWith("temple(icl>place)-கோயில்-madurai(iof>city)-மதுரை\n"));
    assertFalse(output.get("expansionOutput").contains("see("));
    assertTrue(output.get("icliofOutput").contains("kapaleeswarar temple(iof>temple)-கபாலீஸ்வரர் கோயில்-chennai(iof>city)-சென்னை"));
    assertTrue(output.get("searchOutput").startsWith(SITE + "kapaleeswarar.html\t8\t4\t2\n"));
    // The rank entry for a URL is written as position:score, here first place with score 8.
    assertEquals("1:8", search.getRank().get(QUERY).get(SITE + "kapaleeswarar.html"));
    assertEquals("4", search.getCount().get(QUERY).get("searchCnt"));
    assertTrue(search.getTime().get(QUERY).containsKey("TransTime"));
    search.finishedDebugTool();
    // the same instance searches without debugging again, from the cache
    assertSame(cached, search.process(QUERY));
    assertTrue(search.getOutput().isEmpty());
    // Constructing another InvokeUNLSearch leaves debugSearch off and does not refill the first
    // instance's tables.
    new InvokeUNLSearch();
    assertFalse(DebugTool.debugSearch);
    assertTrue(search.getOutput().isEmpty());
  }

  @Test
  public void processKeepsTheTranslationOfAQueryEndingInAnInstance() {
    InvokeUNLSearch search = new InvokeUNLSearch();
    search.debugQueryTranslationOutput(true, true, true, true);
    search.process(INSTANCE_LAST);
    // two instances and no class: the icl/iof graph is built, and empty
    assertEquals("", search.getOutput().get(INSTANCE_LAST).get("icliofOutput"));
    // Index 2 of the static graphs is the icl/iof instance graph, and it has no concepts for this
    // query.
    assertEquals(0, QueryTranslation.multilist_UNLQuery()[2].concepts.size());
  }

  @Test
  public void cacheEvictsTheLeastRequestedOfTheFiveOldestQueries() {
    // Requests for q0 to q10, pushed oldest first. The five oldest, q0 to q4, have 3, 2, 1, 1 and
    // 5 requests, so the minimum of 1 is shared by q2 and q3. Each setCounter call below counts
    // one request, as the one-request tie of q2 and q3 shows.
    int[] requests = {3, 2, 1, 1, 5, 1, 1, 1, 1, 1, 1};
    for (int i = 0; i < requests.length; i++) {
      cacheResult res = new cacheResult();
      for (int n = 0; n < requests[i]; n++) {
        res.setCounter(res.getCounter());
      }
      InvokeUNLSearch.cachetable.put("q" + i, res);
      InvokeUNLSearch.LRU.push("q" + i);
    }
    CacheManagement.removeLeastReqFromcache(InvokeUNLSearch.LRU);
    // q2 and q3 tie at one request; the older one goes
    assertFalse(InvokeUNLSearch.cachetable.containsKey("q2"));
    assertFalse(InvokeUNLSearch.LRU.contains("q2"));
    // Eleven entries were pushed and exactly one was evicted.
    assertEquals(10, InvokeUNLSearch.LRU.size());
    assertTrue(InvokeUNLSearch.cachetable.containsKey("q3"));
  }

  @Test
  public void processAllGivesTheQueryItsMultiwordsAndRoots() throws Exception {
    QueryExpansion expansion = new QueryExpansion();
    // The result has the form query#<multiwords>#[roots each followed by a comma]. The trailing
    // question mark is dropped, and a query with no known multiword gets an empty <>.
    assertEquals(IN_CHENNAI + "#<>#[சென்னை,உள்ள,கோயில்,]", expansion.processAll(IN_CHENNAI + "?"));
    // A listed multiword appears inside the angle brackets followed by a percent sign.
    assertEquals("கபாலீஸ்வரர் கோயில் திருவிழா#<கபாலீஸ்வரர் கோயில்%>#[கபாலீஸ்வரர்,கோயில்,திருவிழா,]",
        expansion.processAll("கபாலீஸ்வரர் கோயில் திருவிழா"));
    String printed = printedBy(new Runnable() {
      public void run() {
        QueryExpansion.main(new String[0]);
      }
    });
    // main, called with no arguments, prints its results prefixed with "QE :".
    assertTrue(printed, printed.contains("QE :செட்டிநாடு உணவுவகைகள்#<>#[செட்டிநாடு,"));
  }

  @Test
  public void translateAllBuildsTheQueryExpansionAndInstanceGraphs() {
    QueryTranslation translation = new QueryTranslation();
    translation.translateAll(new QueryExpansion().processAll(IN_CHENNAI));
    // The graphs are static and replaced by each translateAll call. Index 0 holds the query's own
    // relations, 1 the expansions and 2 the instance relations.
    FinalLLImpl[] graphs = QueryTranslation.multilist_UNLQuery();
    // the locative suffix of சென்னையில் makes plc; words out of the dictionary are left out
    assertEquals(Arrays.asList("plc(temple(icl>place), chennai(iof>city))"), relations(graphs[0]));
    assertEquals("plc(temple(icl>place), madurai(iof>city))", relations(graphs[1]).get(0));
    assertEquals(Arrays.asList("None(kapaleeswarar temple(iof>temple), chennai(iof>city))",
        "None(meenakshi temple(iof>temple), chennai(iof>city))"), relations(graphs[2]));
    // two concepts and no relation: a pos chain
    new QueryTranslation().translateAll(new QueryExpansion().processAll(QUERY));
    assertEquals(Arrays.asList("pos(temple(icl>place), chennai(iof>city))"),
        relations(QueryTranslation.multilist_UNLQuery()[0]));
  }

  @Test
  public void translationMainTranslatesEachLineOfItsFile() throws Exception {
    File queries = new File("/root/query1.txt");
    // The file path is fixed, so the test is skipped where its directory cannot be written.
    Assume.assumeTrue(queries.getParentFile().canWrite());
    File saved = new File("/root/query1.txt.unltest");
    // A query file that already exists is moved aside, and the finally block deletes the test file
    // and moves the original back.
    if (queries.exists()) {
      Files.move(queries.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    try {
      FileOutputStream out = new FileOutputStream(queries);
      out.write((INSTANCE_LAST + "\n" + QUERY + "\n").getBytes("UTF-8"));
      out.close();
      String printed = printedBy(new Runnable() {
        public void run() {
          QueryTranslation.main(new String[0]);
        }
      });
      assertTrue(printed, printed.contains("TransOut: 2#[w]#சென்னை;chennai;iof>city;N#"));
      // the debug outputs main switches on are printed for each query
      assertEquals(printed, 2, printed.split("icliofTime:").length - 1);
      // The static graphs keep the translation of the file's last line, QUERY.
      assertEquals(3, QueryTranslation.multilist_UNLQuery()[2].concepts.size());
    } finally {
      queries.delete();
      if (saved.exists()) {
        Files.move(saved.toPath(), queries.toPath());
      }
    }
  }

  @Test
  public void debugToolMainRuns() throws Exception {
    // The platform line separator is normalised to \n so the expected string holds on any
    // operating system.
    assertEquals("Demo \n", printedBy(new Runnable() {
      public void run() {
        DebugTool.main(new String[0]);
      }
    }).replace(System.getProperty("line.separator"), "\n"));
  }

  /**
   * The timeout keeps a listener that never returns from hanging the build.
   */
  @Test(timeout = 30000)
  public void listenServerConnectionReturnsWhenTheServerGoesAway() throws Exception {
    final ServerSocket server;
    try {
      server = new ServerSocket(8080, 50, InetAddress.getByName("127.0.0.1"));
    } catch (IOException busy) {
      Assume.assumeNoException(busy);
      return;
    }
    // One-element arrays let the anonymous thread update counters that the test thread reads after
    // join, and join makes those writes visible.
    final int[] accepted = {0};
    final int[] closed = {0};
    Thread serve = new Thread() {
      public void run() {
        try {
          // After five connections the server socket closes, which is the event the listener is
          // expected to notice and return on.
          while (accepted[0] < 5) {
            Socket client = server.accept();
            // The one-second timeout stops a connection the listener leaves open from blocking the
            // loop. Such a connection ends in SocketTimeoutException and is not counted as closed.
            client.setSoTimeout(1000);
            try {
              // the listener closes each connection it opens
              if (client.getInputStream().read() == -1) {
                closed[0]++;
              }
            } catch (SocketTimeoutException open) {
            }
            client.close();
            accepted[0]++;
          }
          server.close();
        } catch (IOException e) {
        }
      }
    };
    serve.start();
    ServerNotification.ListenServerConnection();
    serve.join();
    assertEquals(5, accepted[0]);
    assertEquals(5, closed[0]);
  }
}
