/*
 * Expands a Nutch query by treating each contiguous run of its terms as a candidate named entity
 * and probing the NER field through the Lucene searcher held in the configuration. Runs that hit
 * are added to the translated query as SHOULD clauses on the content field. Runs that miss are
 * added only when the clause at the run's start uses the DEFAULT field.
 */
package org.apache.nutch.searcher.ner;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.nutch.searcher.LuceneQueryOptimizer;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryFilter;

public class NERQueryFilter implements QueryFilter {
	private static final Log LOG = LogFactory.getLog(NERQueryFilter.class
			.getName());
	/**
	 * setConf replaces this, and filter reads searcher and language objects that a default
	 * Configuration does not hold.
	 */
	private Configuration conf = new Configuration();

	public Vector<String> getTranslatedQueries(Query input) {
		Vector<String> out = new Vector<String>();
		return out;
	}

	/**
	 * For terms a, b and c the runs tried are "a", "a b", "a b c", "b", "b c" and "c", so n terms
	 * cost n(n+1)/2 searches. Trans is changed in place and returned.
	 */
	public BooleanQuery filter(Query input, BooleanQuery trans) {

		Hashtable<String, Integer> map = new Hashtable<String, Integer>();
		BooleanQuery bquery = new BooleanQuery();
		
		try {
			String[] terms = input.getTerms();
			Query.Clause[] clauses = input.getClauses();

			// try every contiguous run of query terms as a named entity
			for (int i = 0; i < terms.length; i++) {
				for (int j = i; j < terms.length; j++) {
					String temp = "";
					for (int k = i; k <= j; k++) {
						temp = temp + terms[k] + " ";
					}
					temp = temp.trim();
					
					// A fresh query per run keeps earlier probes from adding to this search.
					bquery = new BooleanQuery();
					addboolean(temp,bquery);
					
					// Each span is searched on its own in the "NER" field, top 10, using the
					// searcher stored in conf.
					TopDocs topDocs = new LuceneQueryOptimizer(conf).optimize(bquery, (Searcher) conf.getObject("LuceneSearcher"), 10, "NER", false);

					if (topDocs.totalHits > 0) {
						// When the session and query languages differ, "new york" becomes
						// "new_york_NE".
						if (!conf.getObject("session_querylang").equals(conf.getObject("querylang"))) {
							temp = temp.replace(" ", "_");
							temp = temp + "_NE";
						}
						addClause(temp, trans);
						
					}
					else if(i<clauses.length && (clauses[i].getField().equals("DEFAULT"))) 
						addClause(temp, trans);
				}
			}

		} catch (Exception e) {
		}
		return trans;
	}
	
	public String GetTranslatedQuery(Query input){
		return "Alex Example";
	}

	public void setConf(Configuration config) {
		this.conf = config;
	}

	public Configuration getConf() {
		return conf;
	}

	private void addClause(String NE, BooleanQuery out) {
		String fields[] = new String[] { "url", "anchor","content", "title", "NER"};
		float boosts[] = new float[] { 4.0f, 2.0f, 1.0f, 1.5f, 2.0f };
		float boost = 2.0f;

		// The whole run becomes one term, so "a b" matches only an indexed token equal to that
		// full string.
		out.add(termQuery("content", new Query.Term(NE), boost),BooleanClause.Occur.SHOULD);
	}
	
	private void addboolean(String NE, BooleanQuery out){
		
		out.add(termQuery("NER", new Query.Term(NE), 2.0f),BooleanClause.Occur.SHOULD);
		
	}

	private org.apache.lucene.search.Query termQuery(String field,
			Query.Term term, float boost) {
		TermQuery result = new TermQuery(luceneTerm(field, term));
		result.setBoost(boost);
		return result;
	}

	private static Term luceneTerm(String field, Query.Term term) {
		return new Term(field, term.toString());
	}

}
