/*
 * Indexes one page in an in-memory Lucene index, using the analyzer AnalyzerFactory gives for a
 * language. It then parses the query word with Nutch's query parser for that same language and
 * counts the pages a term query on the result finds. A count of 1 shows that indexing and query
 * parsing reduced the two inflected forms to the same term.
 */
package org.apache.nutch.analysis;

import static org.junit.Assert.assertEquals;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.RAMDirectory;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.Test;

/** A page indexed with its language's analyzer is found by another inflected form of its words. */
public class IndianLanguageStemSearchTest {

  static int hits(String lang, String page, String query) throws Exception {
    Configuration conf = NutchConfiguration.create();
    RAMDirectory dir = new RAMDirectory();
    // true creates a new index in the empty directory.
    IndexWriter writer = new IndexWriter(dir, AnalyzerFactory.get(conf).get(lang), true);
    Document doc = new Document();
    doc.add(new Field("content", page, Field.Store.YES, Field.Index.TOKENIZED));
    writer.addDocument(doc);
    writer.close();
    // The parsed query must yield exactly one term, so the hit count below rests on that single
    // analyzed word.
    String[] terms = Query.parse(query, lang, lang, conf).getTerms();
    assertEquals(1, terms.length);
    IndexSearcher searcher = new IndexSearcher(dir);
    int n = searcher.search(new TermQuery(new Term("content", terms[0]))).length();
    searcher.close();
    return n;
  }

  @Test
  public void pagesAreFoundByAnotherFormOfTheirWords() throws Exception {
    assertEquals(1, hits("bn", "গাছের নিচে বইগুলো", "বই"));
    assertEquals(1, hits("gu", "પુસ્તકોમાં વાર્તા", "પુસ્તકનું"));
    assertEquals(1, hits("ta", "கோயில்கள் மற்றும் மரங்கள்", "கோயிலுக்கு"));
    assertEquals(1, hits("te", "నదులు మరియు నగరాలు", "నదిలో"));
  }
}
