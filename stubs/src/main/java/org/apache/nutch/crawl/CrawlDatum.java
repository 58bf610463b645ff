/* Stand-in for Nutch's CrawlDatum: the crawl state of a page; the indexing filters read none of it. */
package org.apache.nutch.crawl;

public class CrawlDatum {
}
