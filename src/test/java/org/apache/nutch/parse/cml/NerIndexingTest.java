/*
 * Runs one crawl round over a single local Tamil page and checks that the resulting index stores
 * the named entities found as NER values, in text order. The test writes the page, makes a crawl
 * folder with an empty crawldb directory and a seed file naming the page's file URI, runs
 * CrawlTool, and then reads document 0 of the index.
 */
package org.apache.nutch.parse.cml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.lucene.index.IndexReader;
import org.apache.nutch.tools.CrawlTool;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Test;

/** The crawler indexes the named entities Ner.tag finds in a page as NER terms. */
public class NerIndexingTest {

  @Test
  public void crawledPageCarriesItsNamedEntities() throws Exception {
    File dir = Files.createTempDirectory("nercrawl").toFile();
    File page = new File(dir, "page.html");
    Files.write(page.toPath(), ("<html lang=\"ta\"><head><title>t</title></head>"
        + "<body>மகாத்மா காந்தி சென்னை வந்தார்</body></html>").getBytes("UTF-8"));
    File crawl = new File(dir, "crawl");
    new File(crawl, "crawldb").mkdirs();
    // The seed file holds the page's file: URI and is named by CrawlTool.INJECTED.
    Files.write(new File(crawl, CrawlTool.INJECTED).toPath(), page.toURI().toString().getBytes("UTF-8"));
    new CrawlTool(NutchConfiguration.create()).crawl(crawl, 1, 10, new HashMap(), true);
    IndexReader reader = IndexReader.open(new File(crawl, "index").getPath());
    // A name of two words stays one value, and the verb ending the text is not tagged.
    assertEquals(Arrays.asList("மகாத்மா காந்தி", "சென்னை"), Arrays.asList(reader.document(0).getValues("NER")));
    reader.close();
  }
}
