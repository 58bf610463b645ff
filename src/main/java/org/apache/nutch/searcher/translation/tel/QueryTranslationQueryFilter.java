/*
 * Turns a parsed Nutch query into a Lucene BooleanQuery, choosing the path from the
 * session_querylang and querylang configuration values. When the two are equal, it builds
 * per-field term and sloppy-phrase clauses directly with a required "te" lang term. For Telugu to
 * English or Hindi, it groups words into dictionary phrases and translates each element with
 * termTranslator. It then expands every combination of translations into translatedQueries and
 * returns the query that QueryDisAmbiguation picks from them.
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
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.analysis.CommonGrams;
import org.apache.nutch.searcher.LoadTel2EngDic;
import org.apache.nutch.searcher.LoadTel2EngParDic;
import org.apache.nutch.searcher.LoadTel2HinDic;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryFilter;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.util.NutchConfiguration;

/** Builds the Lucene query for a Telugu query, translating it into English
 * or Hindi when the target query language differs from the session language.
 */
public class QueryTranslationQueryFilter implements QueryFilter 
{ 

	private static final int URL_BOOST = 0;
	private static final int ANCHOR_BOOST = 1;
	private static final int CONTENT_BOOST = 2;
	private static final int TITLE_BOOST = 3;
	private static final int HOST_BOOST = 4;

	private static int SLOP = Integer.MAX_VALUE;

	private float PHRASE_BOOST;

	private static final String[] FIELDS = { "url", "anchor", "content",
		"title" };

	/**
	 * Indexed by the *_BOOST constants; loops pair FIELD_BOOSTS[f] with FIELDS[f], so the two
	 * orders must agree.
	 */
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
	 * filter reads the language keys from whichever configuration setConf last received; the
	 * constructor starts it with this one.
	 */
	private Configuration conf = NutchConfiguration.create();

	public MultiDictSearcher mdsearcher;      
	public LoadTel2EngDic t2e;
	public LoadTel2HinDic t2h;
	public LoadTel2EngParDic t2e_NE;

	/**
	 * Replaced on every translated query of this instance. getTranslatedQueries returns the latest
	 * vector regardless of its argument.
	 */
	public Vector<String> translatedQueries;

	/**
	 * Loads the boosts, then obtains the three dictionaries through their getInstance methods and
	 * creates the multi-dictionary searcher that is handed to each termTranslator.
	 */
	public QueryTranslationQueryFilter() throws Exception
	{
		setConf(conf);
		mdsearcher = new MultiDictSearcher();
		t2e = LoadTel2EngDic.getInstance();
		t2h = LoadTel2HinDic.getInstance();
		t2e_NE = LoadTel2EngParDic.getInstance();
		translatedQueries = new Vector<String>();
	}

	//Forming the query according to the language 
	public BooleanQuery filter(Query input, BooleanQuery output) 
	{
		// The output argument is left unchanged, so callers must use the returned query. For an
		// unrecognised language pair, a message is printed and an empty query is returned.
		BooleanQuery myoutput = new BooleanQuery();
		//session_querylang=querylang-->no translation - Telugu Query in Telugu Docs
		//session_querylang=te && querylang=en-->Telugu Query in English Docs
		//session_querylang=te && querylang=hi-->Telugu Query in Hindi Docs
		if(conf.getObject("session_querylang").equals(conf.getObject("querylang")))
		{
			//no need to translate
			addTerms(input, myoutput);
			addSloppyPhrases(input, myoutput);
			addLangQuery("te",myoutput);

		}
		else if(conf.getObject("session_querylang").equals("te") && conf.getObject("querylang").equals("en"))
		{
			myoutput = getBooleanLuceneQuery(input,"en");
		}
		else if(conf.getObject("session_querylang").equals("te") && conf.getObject("querylang").equals("hi"))
		{
			myoutput = getBooleanLuceneQuery(input,"hi");
		}
		else
		{
			System.out.println("Unknow -Language parameter -");

		}		
		return myoutput;
	}

	public Vector<String> getTranslatedQueries(Query input)
	{
		return translatedQueries;
	}

	/**
	 * Each translation element is translated once, and elements with no translations are left out
	 * of every candidate. Because termMapping is a HashMap, element order in the candidates
	 * follows its key iteration, not the input word order. If nothing translates, the candidate
	 * list is empty.
	 */
	private BooleanQuery getBooleanLuceneQuery(Query input, String TargetLang)
	{   
		BooleanQuery returnQuery = new BooleanQuery();
		HashMap<String, Vector<String>> termMapping = new HashMap<String, Vector<String>>();
		termTranslator mytranslator = new termTranslator(mdsearcher, t2e, t2h , t2e_NE); 

		StringTokenizer mytokens = new StringTokenizer(input.toString());

		//		 gets the termes that should be translated as a single entity
		//		 instead of splitting them into individual terms
		Vector<String> basicTerms = getTranslationElements(mytokens, TargetLang , mytranslator);		

		for(int b =0; b< basicTerms.size();b++)
		{
			String tempToken = (basicTerms.get(b)).trim();

			if(!termMapping.containsKey(tempToken))
			{		
				Vector<String> translations = mytranslator.getTranslation(tempToken.trim(), TargetLang);

				// keep only terms that have translations
				if(translations != null && translations.size()>0)
				{  
					termMapping.put(tempToken, translations);		    	
				}   
			}
		}

		Set myset = termMapping.keySet();
		Iterator iter = myset.iterator();

		Vector<Vector<String>> translatedQueryTerm = new Vector<Vector<String>>();
		while(iter.hasNext())
		{
			Vector<String> temp1 = termMapping.get(iter.next());  		
			translatedQueryTerm.add(temp1);
		}
		HashSet<String> queries = new HashSet<String>(); 
		getAllQueries(translatedQueryTerm); // the method returns all combinations of the translations

		// Build every candidate query; the disambiguator searches each one
		// and keeps the query with the most results.
		translatedQueries = getAllQueries(translatedQueryTerm);
		String FinalQuery="";
		// The disambiguator opens the index itself and searches each candidate. It returns either
		// the best-matching query or a relaxed form of the first one.
		QueryDisAmbiguation myDisAmbi = new QueryDisAmbiguation(conf,translatedQueries,TargetLang);		
		returnQuery = myDisAmbi.DisAmbiguation(TargetLang);

		return returnQuery;	
	}

	/**
	 * Builds the Cartesian product of the translation lists, so the number of strings is the
	 * product of the list sizes. Lists are merged from last to first: [[a1, a2], [b1]] gives [b1]
	 * and then "b1 a1", "b1 a2", with later lists' words first. An empty input gives an empty
	 * result.
	 */
	private Vector<String> getAllQueries(Vector<Vector<String>> translatedQueryTerm)
	{		
		Vector<String> prefixs = new Vector<String>();		
		for(int i=translatedQueryTerm.size()-1;i>=0;i--)
		{
			Vector<String> temp = translatedQueryTerm.get(i);
			prefixs=mergeTwoVectors(temp,prefixs);
		}
		return prefixs;
	}

	/**
	 * Returns v2[j] + " " + v1[i] for every pair, skipping null v1 entries; when v2 is empty, v1
	 * itself is returned. An empty v1 with a non-empty v2 yields nothing, so a single empty list
	 * would empty the whole product; getBooleanLuceneQuery maps only non-empty lists.
	 */
	private Vector<String> mergeTwoVectors(Vector<String> v1, Vector<String> v2)
	{
		Vector<String> result = new Vector<String>();
		if(v2.size() == 0)
		{    	
			return v1;
		}
		for(int i=0;i<v1.size();i++)
		{    			
			String temp = v1.get(i);
			for(int j=0;j<v2.size();j++)
			{
				if(temp != null)
				{
					String temp2 = v2.get(j);
					result.add(temp2.concat(" "+temp));

				}
			}			
		}
		return result;
	}


	/**
	 * Tries every contiguous span of two or more tokens (n(n-1)/2 spans for n tokens), first in
	 * the multi-dictionary and then in the bilingual dictionary. Spans that either one translates
	 * are kept, and words covered by a kept span are not added again as singles. Tokens x y z
	 * where only "x y" translates give ["x y", "z"]; overlapping spans such as "x y" and "y z" are
	 * both kept.
	 */
	private Vector<String> getTranslationElements(StringTokenizer mytokens, String Lang, termTranslator mytranslator){

		Vector<String> tElement = new Vector<String>();
		Vector<String> tElementReturn = new Vector<String>();
		while (mytokens.hasMoreTokens())
		{
			String tempToken = mytokens.nextToken().trim();
			tElement.add(tempToken);
		}
		for (int i = 0; i < tElement.size(); i++){
			for (int j = i; j < tElement.size(); j++){

				String temp = "";
				for (int k=i; k <= j; k++){
					temp += tElement.get(k) + " ";
				}
				temp=temp.trim();

				//get each term and check translation in both dic
				String[] tempArray = temp.split(" ");
				boolean flag = false;
				if (tempArray.length > 1){
					String[] translations = mytranslator.getTranslationFromMultidict(temp, Lang);

					if (translations !=null && translations.length >0)
						flag = true;

					if (!flag){
						Vector<String> tempVect = mytranslator.getTranslationFromBiLingualDict(temp, Lang);
						if (tempVect.size() >0)
							flag = true;
					}

					if(flag)
						tElementReturn.add(temp);
				}

			}

		}
		HashSet<String> myterms = new HashSet<String>();
		for (int i = 0; i < tElementReturn.size(); i++){

			String[] temp = (tElementReturn.get(i)).split(" ");
			for (int k=0; k<temp.length; k++){
				myterms.add(temp[k].trim() );
			}
		}
		//add the single terms
		for (int c = 0; c <tElement.size() ; c++) {

			if(!myterms.contains(tElement.get(c)) )
				tElementReturn.add(tElement.get(c ));

		}

		return tElementReturn;
	}


	/**
	 * Returns the part before the first '^', e.g. "foo^2.0" gives "foo"; a string without '^'
	 * comes back trimmed.
	 */
	private String getQueryTerm(String FieldedQuery)
	{
		// strips the boost suffix
		String[] queryString = FieldedQuery.split("\\^");
		return queryString[0].trim();

	}
	private void addLangQuery(String lang, BooleanQuery output) 
	{        
		Term myLangTerm = new Term("lang",lang);
		TermQuery newQuery = new TermQuery(myLangTerm);
		output
		.add(newQuery,BooleanClause.Occur.MUST);

	}

	/**
	 * Expands each default-field clause into a SHOULD disjunction over the four fields with
	 * per-field boosts. The group is then added as MUST_NOT, MUST or SHOULD according to the
	 * clause's prohibited and required flags. CommonGrams first reduces phrases per field, and a
	 * phrase reduced to one token becomes a term query.
	 */
	private void addTerms(Query input, BooleanQuery output) 
	{
		Query.Clause[] clauses = input.getClauses();

		for (int i = 0; i < clauses.length; i++) 
		{
			Query.Clause c = clauses[i];

			if (!c.getField().equals("DEFAULT"))
				continue; // skip non-default fields
			BooleanQuery out = new BooleanQuery(); 
			for (int f = 0; f < FIELDS.length; f++) 
			{ 
				Query.Clause o = c;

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
			output
			.add(
					out,
					c.isProhibited() ? BooleanClause.Occur.MUST_NOT
							: (c.isRequired() ? BooleanClause.Occur.MUST
									: BooleanClause.Occur.SHOULD));

		} 
	} 

	/**
	 * Adds one PhraseQuery per field holding all non-phrase, non-prohibited default-field terms,
	 * with slop 4 on anchor and SLOP elsewhere. Its boost is the field boost times PHRASE_BOOST
	 * (title with defaults: 1.5 × 1.0 = 1.5). A field with fewer than two such terms gets no
	 * phrase.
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
	 * 1.0. Calling it again discards values set earlier through the setters.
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
