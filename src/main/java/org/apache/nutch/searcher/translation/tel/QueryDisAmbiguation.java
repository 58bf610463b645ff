/*
 * Chooses one Lucene query from several candidate query strings by running each against the local
 * index and comparing hit counts. The constructor loads field boosts through setConf and opens an
 * IndexSearcher on the index under searcher.dir. DisAmbiguation then builds each candidate with
 * FormulateQuery, which combines per-field sloppy phrases, per-word field disjunctions and a
 * required lang term. It closes the searcher when done, so each instance serves one call.
 */
package org.apache.nutch.searcher.translation.tel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.nutch.analysis.CommonGrams;
import org.apache.nutch.searcher.Query;

public class QueryDisAmbiguation
{



	private IndexSearcher myluceneSearcher;
	private IndexReader reader;

	private Configuration conf;
	/**
	 * Candidate strings, read in list order; results are stored in HashMaps keyed by the string,
	 * so duplicate candidates collapse into one entry.
	 */
	private Vector<String> myQueries;


	private static final int URL_BOOST = 0;
	private static final int ANCHOR_BOOST = 1;
	private static final int CONTENT_BOOST = 2;
	private static final int TITLE_BOOST = 3;
	private static final int HOST_BOOST = 4;

	/**
	 * Static, so setSlop changes the slop for every instance of this class; it applies to every
	 * field except anchor, which always uses 4.
	 */
	private static int SLOP = Integer.MAX_VALUE;

	private float PHRASE_BOOST;

	/**
	 * FIELDS[f] is always paired with FIELD_BOOSTS[f], so this order must match the URL, ANCHOR,
	 * CONTENT and TITLE index constants.
	 */
	private static final String[] FIELDS = { "url", "anchor", "content",
			"title" };

	private float[] FIELD_BOOSTS = new float[5];

	private static final Log LOG = LogFactory
	.getLog(QueryTranslationQueryFilter.class.getName());

	public void setUrlBoost(float boost) {
		FIELD_BOOSTS[URL_BOOST] = boost;
	}

	public void setAnchorBoost(float boost) {
		FIELD_BOOSTS[ANCHOR_BOOST] = boost;
	}

	public void setPhraseBoost(float boost) {
		PHRASE_BOOST = boost;
	}

	public void setSlop(int slop) {
		SLOP = slop;
	}

	/**
	 * If searcher.dir is unset or the index cannot be opened, the exception is printed and the
	 * searcher stays null. DisAmbiguation then records no counts and returns the relaxed query for
	 * the first candidate.
	 */
	public QueryDisAmbiguation(Configuration conf, Vector<String> Queries, String lang)
	{
		try
		{
			myQueries = Queries;
			this.conf = conf;
			setConf(this.conf);
			String crawlPath = conf.get("searcher.dir");		
			String indexPath = crawlPath.concat("/index");
			Directory FsDir = FSDirectory.getDirectory(indexPath, false);
			myluceneSearcher= new IndexSearcher(FsDir);
		}
		catch(Exception e)
		{
			System.out.println("In Query disambiguation.java "+e);
		}
	}


	// Picks the candidate query with the most hits; if none has any hits,
	// the first candidate is rebuilt without required clauses or language filter.
	public BooleanQuery DisAmbiguation(String lang)
	{
		HashMap<String,BooleanQuery> BQmap = new HashMap<String,BooleanQuery>();
		HashMap<String,Integer> myMap = new HashMap<String,Integer>();
		Iterator myiter = myQueries.iterator();
		try
		{
			// Each candidate is built with flag 0, which keeps required clauses and the language
			// filter; its hit count and query are stored under the candidate string.
			while(myiter.hasNext())
			{	
				int flag=0;
				BooleanQuery returnQuery = new BooleanQuery();
				String currentQuery = (String)myiter.next();				
				returnQuery = FormulateQuery(currentQuery, lang, flag);
				Hits hits = myluceneSearcher.search(returnQuery);			
				int hitlength = hits.length();			
				myMap.put(currentQuery, hitlength);
				BQmap.put(currentQuery, returnQuery);				
			}
			myluceneSearcher.close();
			myluceneSearcher.getIndexReader().directory().close();
		}
		catch(Exception e)
		{
			System.out.println("at query disambiguation.java"+e);
		}

		Set set = myMap.keySet();
		Iterator iter = set.iterator(); 
		String FinalQuery = "";
		String firstQuery = myQueries.size() > 0 ? myQueries.get(0) : "";
		BooleanQuery firstBQ = new BooleanQuery();
		int count = 0;
		int max =0;


		// Walks the map in HashMap order, so firstQuery is the first key visited, which need not
		// be myQueries.get(0). A candidate replaces the best only with strictly more hits, so with
		// counts {p=3, q=3} whichever of p and q is visited first wins.
		while(iter.hasNext())
		{
			String temp = (String)iter.next();
			if(count ==0)
			{
				firstQuery = temp;
				count ++;
				firstBQ = BQmap.get(firstQuery);
			}
			int tempInt = myMap.get(temp);
			System.out.println(temp+"\t"+myMap.get(temp));
			if(max< tempInt)
			{
				max = tempInt;
				FinalQuery = temp;
			}
		}

		// Also true when no candidate was searched (no index), in which case firstQuery is the first
		// candidate.
		if(max == 0)
		{
			// With no hits anywhere, flag 1 rebuilds the candidate with required clauses turned
			// into SHOULD and without the lang clause, which widens the query.
			return FormulateQuery(firstQuery, lang, 1);
		}
		else
		{			
			return BQmap.get(FinalQuery);
		}
	}

	/**
	 * Sloppy phrases come from parsing the whole string, while term clauses come from parsing each
	 * distinct whitespace token separately, so a repeated word adds only one term clause. On an
	 * exception it prints the error and returns the clauses added so far.
	 */
	private BooleanQuery FormulateQuery(String currentQuery, String lang, int flag)
	{
		BooleanQuery returnQuery = new BooleanQuery();
		try
		{
			HashSet<String> myHashSet = new HashSet<String>();
			StringTokenizer myStrTokens = new StringTokenizer(currentQuery);			

			Query myQuery = Query.parse(currentQuery, conf);
			addSloppyPhrases(myQuery, returnQuery);

			while(myStrTokens.hasMoreTokens()) 
			{
				String temp = myStrTokens.nextToken();
				if(!myHashSet.contains(temp))
				{
					myHashSet.add(temp);
				}
			}
			Iterator myIterator = myHashSet.iterator();
			while(myIterator.hasNext())
			{
				String mytempStr = (String)myIterator.next();				
				Query query = Query.parse(mytempStr, conf);					
				addTerms(query, returnQuery, flag);

			}			
			// Only flag 0 limits matches to documents whose lang field equals lang.
			if(flag==0)
			{
				addLangQuery(lang,returnQuery);
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in Disambiguation "+e);
		}

		return returnQuery;
	}


	private void addLangQuery(String lang, BooleanQuery output) 
	{
		Term myLangTerm = new Term("lang",lang);
		TermQuery newQuery = new TermQuery(myLangTerm);
		output
		.add(newQuery,BooleanClause.Occur.MUST);

	}

	// flag != 0 relaxes required clauses to SHOULD
	private void addTerms(Query input, BooleanQuery output, int flag) 
	{
		Query.Clause[] clauses = input.getClauses();

		for (int i = 0; i < clauses.length; i++) 
		{
			Query.Clause c = clauses[i];

			// Only default-field clauses are expanded; each one becomes a SHOULD disjunction over
			// url, anchor, content and title, each with its field boost.
			if (!c.getField().equals("DEFAULT"))
				continue; 
			BooleanQuery out = new BooleanQuery(); 
			for (int f = 0; f < FIELDS.length; f++) 
			{ 
				Query.Clause o = c;

				// CommonGrams reduces the phrase separately for each field; a phrase reduced to
				// one token becomes a plain term query.
				if (c.isPhrase()) 
				{ 
					String[] opt = new CommonGrams(getConf()).optimizePhrase(
							c.getPhrase(), FIELDS[f]);

					if (opt.length == 1) 
					{
						o = new Query.Clause(new Query.Term(opt[0]), c.isRequired(), c
								.isProhibited(), getConf());
					} 
					else 
					{
						o = new Query.Clause(new Query.Phrase(opt), c.isRequired(), c
								.isProhibited(), getConf());
					}
				}
				out.add(o.isPhrase() ? exactPhrase(o.getPhrase(), FIELDS[f],
						FIELD_BOOSTS[f]) : termQuery(FIELDS[f], o.getTerm(),
								FIELD_BOOSTS[f]), BooleanClause.Occur.SHOULD);
			}
			if(flag ==0)
			{
				output
				.add(
						out,
						c.isProhibited() ? BooleanClause.Occur.MUST_NOT
								: (c.isRequired() ? BooleanClause.Occur.MUST
										: BooleanClause.Occur.SHOULD));
			}
			else
			{
				output
				.add(
						out,
						c.isProhibited() ? BooleanClause.Occur.MUST_NOT
								: (c.isRequired() ? BooleanClause.Occur.SHOULD
										: BooleanClause.Occur.SHOULD));
			}

		} 
	} 

	/**
	 * For each field, puts every non-phrase, non-prohibited default-field term into one
	 * PhraseQuery, boosted by the field boost times PHRASE_BOOST (url with defaults: 4.0 × 1.0 =
	 * 4.0). The phrase is added only when it holds at least two terms.
	 */
	private void addSloppyPhrases(Query input, BooleanQuery output) 
	{
		Query.Clause[] clauses = input.getClauses();

		for (int f = 0; f < FIELDS.length; f++) 
		{
			PhraseQuery sloppyPhrase = new PhraseQuery();
			sloppyPhrase.setBoost(FIELD_BOOSTS[f] * PHRASE_BOOST);
			sloppyPhrase.setSlop("anchor".equals(FIELDS[f])
					? 4
							: SLOP);
			int sloppyTerms = 0;

			for (int i = 0; i < clauses.length; i++) 
			{
				Query.Clause c = clauses[i];

				if (c.getField().equals("DEFAULT")
						&& !c.isPhrase() && !c.isProhibited())
				{
					sloppyPhrase.add(luceneTerm(FIELDS[f], c.getTerm()));
					sloppyTerms++;
				}
			} 
			if (sloppyTerms > 1)
				output.add(sloppyPhrase, BooleanClause.Occur.SHOULD);
		} 
	} 

	private org.apache.lucene.search.Query termQuery(String field,
			Query.Term term, float boost) 
	{ 
		TermQuery result = new TermQuery(luceneTerm(field, term));
		result.setBoost(boost);
		return result;
	}

	private org.apache.lucene.search.Query exactPhrase(Query.Phrase nutchPhrase,
			String field, float boost) 
	{
		Query.Term[] terms = nutchPhrase.getTerms();
		PhraseQuery exactPhrase = new PhraseQuery();

		for (int i = 0; i < terms.length; i++) 
		{ 
			exactPhrase.add(luceneTerm(field, terms[i]));
		}
		exactPhrase.setBoost(boost);
		return exactPhrase;
	}

	private static Term luceneTerm(String field, Query.Term term) 
	{ 
		return new Term(field, term.toString());
	}


	/**
	 * Missing keys fall back to url 4.0, anchor 2.0, content 1.0, title 1.5, host 2.0 and phrase
	 * 1.0. Calling it again overwrites values set earlier through the setters.
	 */
	public void setConf(Configuration conf) 
	{ 
		this.conf = conf;
		FIELD_BOOSTS[URL_BOOST] = conf.getFloat("query.url.boost", 4.0f);
		FIELD_BOOSTS[ANCHOR_BOOST] = conf.getFloat("query.anchor.boost", 2.0f);
		FIELD_BOOSTS[CONTENT_BOOST] = conf.getFloat("query.content.boost", 1.0f);
		FIELD_BOOSTS[TITLE_BOOST] = conf.getFloat("query.title.boost", 1.5f);
		FIELD_BOOSTS[HOST_BOOST] = conf.getFloat("query.host.boost", 2.0f);
		PHRASE_BOOST = conf.getFloat("query.phrase.boost", 1.0f);
	} 

	public Configuration getConf() 
	{
		return this.conf;
	}




}
