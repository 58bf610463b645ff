/*
 * Stand-in for Nutch's IndexingFilter extension point: adds fields to a page's document before it
 * is indexed, or returns null to leave the page out. It holds the two forms its implementers are
 * written for, the Nutch 0.9 form (the page's URL, crawl state and inlinks) and the 0.7 form (the
 * fetch record and the raw page); each implementer writes one, the other leaves the document as it
 * is. The filters of a crawl are the classes listed in the setting named X_POINT_ID.
 */
package org.apache.nutch.indexer;

import org.apache.hadoop.conf.Configurable;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.apache.nutch.crawl.CrawlDatum;
import org.apache.nutch.crawl.Inlinks;
import org.apache.nutch.fetcher.FetcherOutput;
import org.apache.nutch.parse.Parse;
import org.apache.nutch.plugin.Pluggable;
import org.apache.nutch.protocol.Content;

public interface IndexingFilter extends Pluggable, Configurable {

  public static final String X_POINT_ID = IndexingFilter.class.getName();

  /** The Nutch 0.9 form. */
  default Document filter(Document doc, Parse parse, Text url, CrawlDatum datum, Inlinks inlinks)
      throws IndexingException {
    return doc;
  }

  /** The Nutch 0.7 form. */
  default Document filter(Document doc, Parse parse, FetcherOutput fo, Content content)
      throws IndexingException {
    return doc;
  }

  /** The 0.7 filters take no configuration. */
  default void setConf(Configuration conf) {
  }

  default Configuration getConf() {
    return null;
  }
}
