package org.apache.nutch.searcher.transliteration.bn;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.searcher.Query;

/**
 * Builds the Lucene query of a re-parsed (transliterated) query for the Bengali and Telugu
 * transliteration filters. Each DEFAULT-field word or phrase is searched on url, anchor, content,
 * title and host, boosted by the query.*.boost settings. As in the filters' other branches, a
 * document must match at least one of the words; prohibited words must not match.
 */
public class BasicQueryFilter {

  private static final String[] FIELDS = { "url", "anchor", "content", "title", "host" };

  private static final String[] BOOST_KEYS = { "query.url.boost", "query.anchor.boost",
      "query.content.boost", "query.title.boost", "query.host.boost" };

  private static final float[] DEFAULT_BOOSTS = { 4.0f, 2.0f, 1.0f, 1.5f, 2.0f };

  /** Adds the clauses of input to output and returns output. */
  public BooleanQuery filter(Query input, BooleanQuery output, Configuration conf) {
    BooleanQuery words = new BooleanQuery();
    Query.Clause[] clauses = input.getClauses();
    for (int i = 0; i < clauses.length; i++) {
      Query.Clause c = clauses[i];
      if (!c.getField().equals(Query.DEFAULT_FIELD)) {
        continue;
      }
      BooleanQuery onFields = new BooleanQuery();
      for (int f = 0; f < FIELDS.length; f++) {
        org.apache.lucene.search.Query q;
        if (c.isPhrase()) {
          PhraseQuery phrase = new PhraseQuery();
          Query.Term[] terms = c.getPhrase().getTerms();
          for (int j = 0; j < terms.length; j++) {
            phrase.add(new Term(FIELDS[f], terms[j].toString()));
          }
          q = phrase;
        } else {
          q = new TermQuery(new Term(FIELDS[f], c.getTerm().toString()));
        }
        q.setBoost(conf.getFloat(BOOST_KEYS[f], DEFAULT_BOOSTS[f]));
        onFields.add(q, BooleanClause.Occur.SHOULD);
      }
      if (c.isProhibited()) {
        output.add(onFields, BooleanClause.Occur.MUST_NOT);
      } else {
        words.add(onFields, BooleanClause.Occur.SHOULD);
      }
    }
    if (words.getClauses().length > 0) {
      output.add(words, BooleanClause.Occur.MUST);
    }
    return output;
  }
}
