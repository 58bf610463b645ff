package org.apache.nutch.searcher.transliteration.bn;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** The CRF transliteration of Bengali named entities. */
public class BengaliTransliterationTest {

  @Test
  public void crfInputMarksBengaliConsonants() throws Exception {
    File input = File.createTempFile("nulltest", null);
    new TransliterationFilter().addNull("কমল", input);
    assertEquals(Arrays.asList("B", "ক", "NULL", "ম", "NULL", "ল", "%", "E"),
        Files.readAllLines(input.toPath(), Charset.defaultCharset()));
    input.delete();
  }

  @Test
  public void concurrentTransliterationsKeepTheirOwnWord() throws Exception {
    ExecutorService pool = Executors.newFixedThreadPool(4);
    List<Future<String>> results = new ArrayList<Future<String>>();
    for (int i = 0; i < 16; i++) {
      final String name = i % 2 == 0 ? "অমিত_NE" : "কমল_NE";
      results.add(pool.submit(() -> new TransliterationFilter().transliteration(name)));
    }
    for (int i = 0; i < 16; i++) {
      assertEquals(i % 2 == 0 ? "amit " : "kamal ", results.get(i).get());
    }
    pool.shutdown();
  }
}
