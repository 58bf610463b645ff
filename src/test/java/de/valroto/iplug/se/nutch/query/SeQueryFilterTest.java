/*
 * Checks that SeQueryFilter turns a plain lang term into a Lucene clause but adds none for a
 * quoted phrase on the same field.
 */
package de.valroto.iplug.se.nutch.query;

import static org.junit.Assert.*;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.nutch.searcher.Query;
import org.junit.Test;

public class SeQueryFilterTest {

  @Test
  public void topLevelPhraseOnAFieldIsSkipped() throws Exception {
    Configuration conf = new Configuration();
    SeQueryFilter filter = new SeQueryFilter();
    filter.setConf(conf);
    Query query = Query.parse("lang:hi lang:\"en hi\"", conf);
    // Only the plain term survives: one clause, printed as lang:hi.
    BooleanClause[] clauses = filter.filter(query, new BooleanQuery()).getClauses();
    assertEquals(1, clauses.length);
    assertEquals("lang:hi", clauses[0].getQuery().toString());
  }
}
