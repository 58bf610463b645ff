/*
 * Stand-in for Nutch's LuceneQueryOptimizer: runs a query on a searcher, by score or by a field.
 * A field may hold several values a document (e.g. the NER entities of a page, one untokenized
 * value each) or none: documents sort by their smallest value, those without one first. (Lucene's
 * own field sort refuses such fields.)
 */
package org.apache.nutch.searcher;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.index.TermEnum;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.ScoreDocComparator;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortComparatorSource;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;

public class LuceneQueryOptimizer {

  private static final SortComparatorSource SMALLEST_VALUE = new SortComparatorSource() {
    public ScoreDocComparator newComparator(IndexReader reader, String field) throws IOException {
      final String[] values = new String[reader.maxDoc()];
      TermEnum terms = reader.terms(new Term(field, ""));
      TermDocs docs = reader.termDocs();
      try {
        // terms come in order, so the first value seen for a document is its smallest
        for (Term t = terms.term(); t != null && t.field().equals(field); t = terms.next() ? terms.term() : null) {
          docs.seek(terms);
          while (docs.next()) {
            if (values[docs.doc()] == null) {
              values[docs.doc()] = t.text();
            }
          }
        }
      } finally {
        docs.close();
        terms.close();
      }
      return new ScoreDocComparator() {
        public int compare(ScoreDoc i, ScoreDoc j) {
          return sortValue(i).compareTo(sortValue(j));
        }

        public Comparable sortValue(ScoreDoc i) {
          return values[i.doc] == null ? "" : values[i.doc];
        }

        public int sortType() {
          return SortField.CUSTOM;
        }
      };
    }
  };

  public LuceneQueryOptimizer(Configuration conf) {
  }

  public TopDocs optimize(BooleanQuery original, Searcher searcher, int numHits, String sortField,
      boolean reverse) throws IOException {
    if (sortField == null) {
      return searcher.search(original, null, numHits);
    }
    return searcher.search(original, null, numHits,
        new Sort(new SortField(sortField, SMALLEST_VALUE, reverse)));
  }
}
