/*
 * Turns a parsed Nutch query into a Lucene BooleanQuery, either directly in the query's own
 * language or by translating it into English or Hindi. filter chooses the path from the
 * session_querylang and querylang configuration objects. The monolingual path combines relaxed
 * required-clause matching, sloppy phrases and a lang filter. The translation path splits the
 * query into dictionary phrases and words, looks up translations with termTranslator, expands
 * every combination into candidate strings and lets QueryDisAmbiguation pick the one with most
 * index hits. The candidates are kept in a static vector shared by all instances and returned by
 * getTranslatedQueries.
 */
package org.apache.nutch.searcher.translation.mr;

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
import org.apache.nutch.searcher.LoadMar2EngDic;
import org.apache.nutch.searcher.LoadMar2EngParDic;
import org.apache.nutch.searcher.LoadMar2HinDic;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryFilter;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.util.NutchConfiguration;

public class QueryTranslationQueryFilter implements QueryFilter {

private static final int URL_BOOST = 0;
private static final int ANCHOR_BOOST = 1;
private static final int CONTENT_BOOST = 2;
private static final int TITLE_BOOST = 3;
private static final int HOST_BOOST = 4;
/**
 * Static, so setSlop changes it for every instance; anchor phrases use 4 instead.
 */
private static int SLOP = Integer.MAX_VALUE;
private float  PHRASE_BOOST;

private static final String[] FIELDS =
{ "url", "anchor", "content", "title" };
  
/**
 * Indexed by the *_BOOST constants; the first four positions match FIELDS.
 */
private float[] FIELD_BOOSTS = new float[5];
  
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
private static final Log LOG = LogFactory
	.getLog(QueryTranslationQueryFilter.class.getName());

/**
 * Created here and handed to setConf by the constructor, so boosts come from the default Nutch
 * configuration unless setConf is called again.
 */
private Configuration conf = NutchConfiguration.create();
public MultiDictSearcher mdsearcher;
public LoadMar2EngDic m2e;
public LoadMar2HinDic m2h;
public LoadMar2EngParDic m2e_NE;
/**
 * Static: each translation overwrites it and each new instance resets it to empty, so interleaved
 * filters see each other's candidates.
 */
public static Vector<String>  translatedQueries;

public QueryTranslationQueryFilter() throws Exception {
	setConf(conf);
	mdsearcher = new MultiDictSearcher();
	m2e = LoadMar2EngDic.getInstance();
	m2h = LoadMar2HinDic.getInstance();
	m2e_NE = LoadMar2EngParDic.getInstance();
	translatedQueries = new Vector<String>();
	}
/**
 * The output argument is not used; a new query is always built and returned. Equal session and
 * query languages take the monolingual path and filter on lang mr. The pair mr with en or hi takes
 * translation, and any other pair prints a message and returns an empty query. A missing
 * session_querylang object throws NullPointerException.
 */
public BooleanQuery filter(Query input, BooleanQuery output) {
	BooleanQuery myoutput = new BooleanQuery();
	if(conf.getObject("session_querylang").equals(conf.getObject("querylang"))){
		addTerms(input, myoutput);
	    addSloppyPhrases(input, myoutput);
	    addLangQuery("mr",myoutput);
	}
	else if((conf.getObject("session_querylang").equals("mr")) && (conf.getObject("querylang").equals("en"))){
		myoutput = getBooleanLuceneQuery(input,"en");		
	}
	else if((conf.getObject("session_querylang").equals("mr")) && (conf.getObject("querylang").equals("hi"))){
		myoutput = getBooleanLuceneQuery(input,"hi");		
	}
	else{
		System.out.println("Unknow -Language parameter -");
	}
    return myoutput;
  }

/**
 * Ignores input and returns the candidates from the most recent translation by any instance.
 */
public Vector<String> getTranslatedQueries(Query input)
{
	return translatedQueries;
}

  /**
   * Collects translatable elements, keeps those with at least one translation and expands them
   * into candidate strings; elements with no translation drop out. Element order follows HashMap
   * key order, so words in a candidate may be reordered. With no translatable element the
   * candidate list is empty, and QueryDisAmbiguation falls back to an empty query string.
   */
  private BooleanQuery getBooleanLuceneQuery(Query input, String TargetLang)
  {
    BooleanQuery returnQuery = new BooleanQuery(); 
    
    HashMap<String,Vector<String>> termMapping = new HashMap<String,Vector<String>>();  
	termTranslator mytranslator = new termTranslator(mdsearcher, m2e, m2h, m2e_NE);
    
    StringTokenizer mytokens = new StringTokenizer(input.toString());
    Vector<String> basicTerms = getTranslationElements(mytokens,TargetLang,mytranslator);
    for(int b=0;b<basicTerms.size();b++)
    {
    	String tempToken=basicTerms.get(b);
    	tempToken = tempToken.trim();
        if(!(termMapping.containsKey(tempToken)))
        {	
        	Vector<String> translations = mytranslator.getTranslation(tempToken.trim(),TargetLang);
        	if((translations!=null) && (translations.size()>0))
        	{
        		termMapping.put(tempToken, translations);
        	}
        }
    }
	Set myset = termMapping.keySet();
	Iterator iter = myset.iterator();
	Vector<Vector<String> > translatedQueryTerm = new Vector<Vector<String> >();
	while(iter.hasNext())
	{	
		Vector<String> temp=termMapping.get(iter.next());
		translatedQueryTerm.add(temp);
	}
	HashSet<String> singleTerms = new HashSet<String>();
	Vector<String> queries = getAllQueries(translatedQueryTerm);
	translatedQueries = queries;
	//vector contains all the translated queries and send to the translated queries.

	//Create BooleanQuery for all the translated Queries.	
	String FinalQuery="";
	// Opens its own searcher over the index, closed right after the query is chosen.
	QueryDisAmbiguation myDisAmbi = new QueryDisAmbiguation(conf,queries,TargetLang);
	returnQuery=myDisAmbi.DisAmbiguation(TargetLang);
	myDisAmbi.close();
	return returnQuery;
  }
  
  /**
   * Builds the cartesian product of the translation lists, one candidate per choice of
   * translation. Example: [[x1, x2], [y1, y2, y3]] gives 2 × 3 = 6 strings such as x1 y1 and x2
   * y3, so the count grows multiplicatively with each element.
   */
  private Vector<String> getAllQueries(Vector<Vector<String> > translatedQueryTerm)
  {
	  Vector<String> prefixs = new Vector<String>();
	  for(int i=0;i<translatedQueryTerm.size();i++)
	  {
		  Vector<String> temp=translatedQueryTerm.get(i);		  
		  prefixs=mergeTwoVectors(temp, prefixs);
	  }
	  return prefixs;
  }
  /**
   * Appends each entry of v1 after each entry of v2 with a space; null entries of v1 are skipped.
   * With an empty v2 the list v1 itself is returned uncopied to seed the product. Example: v2 =
   * [x1, x2] and v1 = [y] give [x1 y, x2 y].
   */
  private Vector<String> mergeTwoVectors(Vector<String> v1, Vector<String> v2)
  {
	  Vector<String> result = new Vector<String>();
	  if(v2.size()==0)
		  {
		  	return v1;
		  }
	  for(int i=0;i<v1.size();i++)
	  {
		  String temp=v1.get(i);
		  for(int j=0;j<v2.size();j++)
		  {
			  if(temp!=null)
			  {
				  String temp2=v2.get(j);
				  result.add(temp2.concat(" "+temp));
			  }
		  }
	  }
	  return result;
  }
  /**
   * Returns every span of two or more consecutive tokens found in the multi-dictionary or, failing
   * that, the bilingual dictionary, then each single token that no found span contains. Spans may
   * overlap: for tokens a b c with a b and b c both known, the result is [a b, b c] and c is not
   * added alone. n tokens give n(n-1)/2 multi-word lookups.
   */
  private Vector<String> getTranslationElements(StringTokenizer mytokens,String Lang,termTranslator mytranslator)
  {
	  Vector<String> tElement= new Vector<String>();
	  Vector<String> tElementReturn= new Vector<String>();
	  while (mytokens.hasMoreTokens()) {
		  String tempToken=mytokens.nextToken();
	      tempToken = tempToken.trim(); 
		  tElement.add(tempToken);
	    }
	  for(int i=0;i<tElement.size();i++)
	  {
		  for(int j=i;j<tElement.size();j++)
		  {
			  String temp="";
			  for(int k=i;k<=j;k++)
			  {
				  temp=temp+tElement.get(k)+" ";
			  }
			  temp = temp.trim();
			  String [] tempArray = temp.split(" ");
			  boolean flag=false;
			  if(tempArray.length>1)
			  {
				  String[] translations = mytranslator.getTranslationFromMultidict(temp, Lang);
				  if((translations!=null) && (translations.length > 0))
				  {
					  flag=true;
				  }
				  if(!flag)
				  {
					  Vector<String> tempVect=mytranslator.getTranslationFromBiLingualDict(temp, Lang);
					  if(tempVect.size()>0)
					  {
						  flag=true;
					  }
				  }
				  if(flag)
				  {
					  tElementReturn.add(temp);
				  }
				  
			  }
		  }
	  }
	  // Words covered by any found span; matching is by exact token, so a word that also appears
	  // elsewhere in the query is kept only through the span.
	  HashSet<String> myterms = new HashSet<String>();
	  for(int i=0;i<tElementReturn.size();i++)
	  {
		  String [] temp = tElementReturn.get(i).split(" ");
		  for(int k=0;k<temp.length;k++)
		  myterms.add(temp[k].trim());
	  }
	  for(int c=0;c<tElement.size();c++)
	  {
		  if(!myterms.contains(tElement.get(c)))
		  {
			  tElementReturn.add(tElement.get(c));
		  }
	  }
		  return tElementReturn; 
  }
	/**
	 * Returns the trimmed text before the first caret: "abc^2" gives "abc".
	 */
	private String getQueryTerm(String FieldedQuery)
	  {
		String queryString[] = FieldedQuery.split("\\^");
		return queryString[0].trim();
	  }
	
  private void addLangQuery(String lang,BooleanQuery output){
	  Term myLangTerm = new Term("lang",lang);
	  TermQuery newQuery = new TermQuery(myLangTerm);
	  output.add(newQuery,BooleanClause.Occur.MUST);
  }
  
  /**
   * Builds a relaxed form of the query. For each clause position j a copy (comb) keeps clause j as
   * MUST if required, turns other required clauses into SHOULD and keeps exclusions MUST_NOT.
   * multiple, the OR of these copies, is required, so a document needs only one required clause.
   * single, the exact-occurrence version built on the first pass, is optional with boost 100
   * against 50 per copy, lifting documents that meet all required clauses. Example: +a +b gives
   * copies (a MUST, b SHOULD) and (a SHOULD, b MUST), so a document with only b matches.
   */
  private void addTerms(Query input, BooleanQuery output) {
	    Query.Clause[] clauses = input.getClauses();
	    
	    BooleanQuery single = new BooleanQuery();
       	BooleanQuery multiple = new BooleanQuery();
	    for (int j = 0; j < clauses.length; j++) 
	    {
	    		BooleanQuery comb = new BooleanQuery();
		    for (int i = 0; i < clauses.length; i++) 
		    {	
		      Query.Clause c = clauses[i];
		      if (c.getField().equals("DEFAULT")) {
		        BooleanQuery out = new BooleanQuery();
		        for (int f = 0; f < FIELDS.length; f++) {
		          Query.Clause o = c;
		          if (c.isPhrase()) {      // optimize phrase clauses
		            String[] opt = new CommonGrams(getConf())
		              .optimizePhrase(c.getPhrase(), FIELDS[f]);
		            // A single resulting gram is searched as a term, otherwise as an exact phrase.
		            if (opt.length == 1) {
		              o = new Query.Clause(new Query.Term(opt[0]),
		                                   c.isRequired(), c.isProhibited(), getConf());
		            } else {
		              o = new Query.Clause(new Query.Phrase(opt),
		                                   c.isRequired(), c.isProhibited(), getConf());
		            }
		          }
		          out.add(o.isPhrase()
		                  ? exactPhrase(o.getPhrase(), FIELDS[f], FIELD_BOOSTS[f])
		                  : termQuery(FIELDS[f], o.getTerm(), FIELD_BOOSTS[f]),
		                  BooleanClause.Occur.SHOULD);
		        }
		       
		    	comb.add(out, c.isProhibited() ? BooleanClause.Occur.MUST_NOT
		        				: (c.isRequired() ? 
		        						(i==j) ? BooleanClause.Occur.MUST:BooleanClause.Occur.SHOULD:BooleanClause.Occur.SHOULD));			    	  
		    	comb.setBoost((float)50.0);
		    	
		    	if(j==0)
		    	{
		    		single.add(out, c.isProhibited() ? BooleanClause.Occur.MUST_NOT
			        				: (c.isRequired() ? 
			        						 BooleanClause.Occur.MUST:BooleanClause.Occur.SHOULD));
		    		single.setBoost((float)100.0);
		    	}          
		      
		      }
		    }
		    multiple.add(comb,BooleanClause.Occur.SHOULD);
	    }
	    output.add(multiple,BooleanClause.Occur.MUST);
	    output.add(single, BooleanClause.Occur.SHOULD);
	  }

	  /**
	   * One PhraseQuery per field of all plain, non-excluded DEFAULT terms, added only with at
	   * least two terms and boosted by field boost times PHRASE_BOOST.
	   */
	  private void addSloppyPhrases(Query input, BooleanQuery output) {
	    Query.Clause[] clauses = input.getClauses();
	    for (int f = 0; f < FIELDS.length; f++) {
	      PhraseQuery sloppyPhrase = new PhraseQuery();
	      sloppyPhrase.setBoost(FIELD_BOOSTS[f] * PHRASE_BOOST);
	      sloppyPhrase.setSlop("anchor".equals(FIELDS[f]) ? 4 : SLOP);
	      int sloppyTerms = 0;
	      for (int i = 0; i < clauses.length; i++) {
	        Query.Clause c = clauses[i];
	        if (c.getField().equals("DEFAULT")
	            && !c.isPhrase() && !c.isProhibited()) {
	          sloppyPhrase.add(luceneTerm(FIELDS[f], c.getTerm()));
	          sloppyTerms++;
	        }
	      }
	      if (sloppyTerms > 1) {
	        
	        output.add(sloppyPhrase, BooleanClause.Occur.SHOULD);
	      }
	    }
	  }
	
	  private org.apache.lucene.search.Query termQuery(String field,
				Query.Term term, float boost) {
			TermQuery result = new TermQuery(luceneTerm(field, term));
			result.setBoost(boost);
			return result;
			  }
			  
			  private org.apache.lucene.search.Query exactPhrase(Query.Phrase nutchPhrase,
				  String field, float boost) {
			    Query.Term[] terms = nutchPhrase.getTerms();
			    PhraseQuery exactPhrase = new PhraseQuery();
			    for (int i = 0; i <terms.length; i++) {
			      exactPhrase.add(luceneTerm(field, terms[i]));
			    }
			    exactPhrase.setBoost(boost);
			    return exactPhrase;
			    }

	  private static Term luceneTerm(String field, Query.Term term) {
			    return new Term(field, term.toString());
			  }
	  
	  /**
	   * Defaults are url 4.0, anchor 2.0, content 1.0, title 1.5, host 2.0 and phrase 1.0; a later
	   * call overwrites values set through setUrlBoost and the other setters.
	   */
	  public void setConf(Configuration conf) {
			  this.conf = conf;
			  FIELD_BOOSTS[URL_BOOST] = conf.getFloat("query.url.boost", 4.0f);
			  FIELD_BOOSTS[ANCHOR_BOOST] = conf.getFloat("query.anchor.boost", 2.0f);
			  FIELD_BOOSTS[CONTENT_BOOST] = conf.getFloat("query.content.boost", 1.0f);
			  FIELD_BOOSTS[TITLE_BOOST] = conf.getFloat("query.title.boost", 1.5f);
			  FIELD_BOOSTS[HOST_BOOST] = conf.getFloat("query.host.boost", 2.0f);
			  PHRASE_BOOST = conf.getFloat("query.phrase.boost", 1.0f);
			  }
			
			  public Configuration getConf() {
			    return this.conf;
			  }	      
}
