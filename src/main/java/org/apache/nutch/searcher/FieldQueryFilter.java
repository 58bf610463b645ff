/*
 * Turns each query clause on one field into a Lucene term or phrase query with a fixed boost and
 * adds it to a boolean query. Phrase clauses are first rewritten through CommonGrams, and a phrase
 * reduced to one token is treated as a plain term. setConf builds that CommonGrams, so it must run
 * before filter.
 */
package org.apache.nutch.searcher;

import java.util.Vector;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.analysis.CommonGrams;

/** Handles query clauses for a given field. */
public abstract class FieldQueryFilter implements QueryFilter {
  
  private String field;
  private float boost = 1.0f;
  private Configuration conf;
  /**
   * Created in setConf; filter uses it for every phrase clause.
   */
  private CommonGrams commonGrams;
  
  /**
   * Uses a boost of 1.0.
   */
  protected FieldQueryFilter(String field) {
    this(field, 1.0f);
  }
  
  protected FieldQueryFilter(String field, float boost) {
    this.field = field;
    this.boost = boost;
  }
  
  /** Adds a Lucene query for each clause on this field. */
  public BooleanQuery filter(Query input, BooleanQuery output)
    throws QueryException {

	System.out.println("Into Lang plugin query filter!");
	
    Query.Clause[] clauses = input.getClauses();
    for (int i = 0; i < clauses.length; i++) {
      Query.Clause c = clauses[i];
      // Clauses on other fields are skipped and add nothing to output.
      if (c.getField().equals(field)) {        // matching field

        // optimize phrase clause
        if (c.isPhrase()) {
          String[] opt = commonGrams.optimizePhrase(c.getPhrase(), field);
          // A phrase optimized down to one token becomes a term clause that keeps the required and
          // prohibited flags, so a TermQuery is built below instead of a one-term phrase.
          if (opt.length == 1) {
            c =
              new Query.Clause(new Query.Term(opt[0]), c.isRequired(), c.isProhibited(),
                  getConf());
          } else {
            c =
              new Query.Clause(new Query.Phrase(opt), c.isRequired(), c.isProhibited(),
                  getConf());
          }
        }
        
        org.apache.lucene.search.Query o;
        if (c.isPhrase()) {
          Query.Phrase nutchPhrase = c.getPhrase();
          Query.Term[] terms = nutchPhrase.getTerms();
          PhraseQuery lucenePhrase = new PhraseQuery();
          for (int j = 0; j < terms.length; j++) {
            lucenePhrase.add(new org.apache.lucene.index.Term (field, terms[j].toString()));
          }
          o = lucenePhrase;
        } else {
          o =  new TermQuery(new org.apache.lucene.index.Term (field, c.getTerm().toString()));
        }
        
        // Every query built here gets the same boost that the constructor set.
        o.setBoost(boost);
        // Prohibited takes precedence over required: a clause with both flags becomes MUST_NOT,
        // and one with neither becomes SHOULD.
        output.add(o, c.isProhibited() ? BooleanClause.Occur.MUST_NOT : (c.isRequired() ? BooleanClause.Occur.MUST : BooleanClause.Occur.SHOULD));
      }
    }
    return output;
  }


  /**
   * Always returns an empty vector.
   */
  public Vector<String> getTranslatedQueries(Query input) {
	 return new Vector<String>();
  }

  public void setConf(Configuration conf) {
    this.conf = conf;
    this.commonGrams = new CommonGrams(conf);
  }
  
  public Configuration getConf() {
    return this.conf;
  }
  
  
}
