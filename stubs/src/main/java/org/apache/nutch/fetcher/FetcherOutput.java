/* Stand-in for Nutch 0.7's FetcherOutput: the fetch record of a page; the indexing filters read none of it. */
package org.apache.nutch.fetcher;

public class FetcherOutput {
}
