/*
 * Checks that a FieldQueryFilter bound to one field and boost turns only that field's clauses of a
 * parsed query into boosted Lucene clauses, keeping required and prohibited occurrence and
 * phrases, and offers no translated queries.
 */
package org.apache.nutch.searcher;

import static org.junit.Assert.*;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.junit.Test;

public class FieldQueryFilterTest {

  /**
   * Binds the filter to the site field with a boost of 2.0, which shows up as ^2.0 in each clause.
   */
  static class SiteQueryFilter extends FieldQueryFilter {
    SiteQueryFilter() {
      super("site", 2.0f);
    }
  }

  @Test
  public void clausesOnItsFieldBecomeBoostedLuceneClauses() throws Exception {
    Configuration conf = new Configuration();
    SiteQueryFilter filter = new SiteQueryFilter();
    filter.setConf(conf);
    Query query = Query.parse("river site:example.org -site:spam.org site:\"a b\"", conf);
    BooleanClause[] clauses = filter.filter(query, new BooleanQuery()).getClauses();
    // The plain word "river" is not a site clause, so only the three site clauses are added.
    assertEquals(3, clauses.length);
    assertEquals("site:example.org^2.0", clauses[0].getQuery().toString());
    assertEquals(BooleanClause.Occur.MUST, clauses[0].getOccur());
    assertEquals(BooleanClause.Occur.MUST_NOT, clauses[1].getOccur());
    // a phrase on the field stays a phrase
    assertEquals("site:\"a b\"^2.0", clauses[2].getQuery().toString());
    assertTrue(filter.getTranslatedQueries(query).isEmpty());
  }
}
