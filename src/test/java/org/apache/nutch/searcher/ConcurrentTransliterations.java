/*
 * Submits sixteen calls of one transliteration function to a four-thread pool, alternating between
 * the two input words. It then checks each future, in submission order, against the expected
 * output for its word. Filters that keep per-word state between calls are driven here in parallel,
 * so mixed-up state shows as a wrong result.
 */
package org.apache.nutch.searcher;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;

/** Runs one transliteration filter's calls on two names from four threads at once. */
public class ConcurrentTransliterations {

  public static void assertEachKeepsItsOwnWord(Function<String, String> transliteration,
      String first, String firstOut, String second, String secondOut) throws Exception {
    ExecutorService pool = Executors.newFixedThreadPool(4);
    List<Future<String>> results = new ArrayList<Future<String>>();
    for (int i = 0; i < 16; i++) {
      // Even-numbered calls get the first word and odd-numbered calls the second, matching the
      // expectation check below.
      final String name = i % 2 == 0 ? first : second;
      results.add(pool.submit(() -> transliteration.apply(name)));
    }
    for (int i = 0; i < 16; i++) {
      // get blocks until that call finishes, and an exception thrown inside the call surfaces here
      // and fails the test.
      assertEquals(i % 2 == 0 ? firstOut : secondOut, results.get(i).get());
    }
    pool.shutdown();
  }
}
