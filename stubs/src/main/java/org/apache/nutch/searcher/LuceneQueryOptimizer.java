/* Stand-in for Nutch's LuceneQueryOptimizer: runs a query on a searcher, by score or by a field. */
package org.apache.nutch.searcher;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TopDocs;

public class LuceneQueryOptimizer {

  public LuceneQueryOptimizer(Configuration conf) {
  }

  public TopDocs optimize(BooleanQuery original, Searcher searcher, int numHits, String sortField,
      boolean reverse) throws IOException {
    if (sortField == null) {
      return searcher.search(original, null, numHits);
    }
    return searcher.search(original, null, numHits, new Sort(sortField, reverse));
  }
}
