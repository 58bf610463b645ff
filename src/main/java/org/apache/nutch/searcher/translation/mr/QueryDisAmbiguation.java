/*
 * Picks, among candidate query strings, the one that best matches a local Lucene index, and builds
 * its Lucene BooleanQuery. A constructor opens an IndexSearcher on the index directory under the
 * configured searcher.dir and loads per-field boosts. DisAmbiguation and monoLingualFallBack then
 * call FormulateQuery, which joins sloppy phrases from addSloppyPhrases with per-word field
 * clauses from addTerms, run the result, and switch to a looser form when nothing is hit. The flag
 * passed through FormulateQuery into addTerms selects strict (0) or loose (1) clause occurrence,
 * and close releases the searcher afterwards.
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

public class QueryDisAmbiguation{
	
		/**
		 * Stays null when a constructor fails to open the index; later searches then throw and are
		 * caught inside the calling methods.
		 */
		private IndexSearcher myluceneSearcher;
		private IndexReader reader;
		private Configuration conf;
		/**
		 * Set only by the three-argument constructor; DisAmbiguation on an instance made with the
		 * other constructor throws NullPointerException, because the iterator is taken before its
		 * try block.
		 */
		private Vector<String> myQueries;
		/**
		 * Indexes into FIELD_BOOSTS; the first four match the positions in FIELDS, so
		 * FIELD_BOOSTS[f] is the boost for FIELDS[f].
		 */
		private static final int URL_BOOST = 0;
		private static final int ANCHOR_BOOST = 1;
		private static final int CONTENT_BOOST = 2;
		private static final int TITLE_BOOST = 3;
		private static final int HOST_BOOST = 4;
		/**
		 * Static, so setSlop changes the slop for every instance of this class; it applies to
		 * sloppy phrases on every field except anchor, which uses 4.
		 */
		private static int SLOP = Integer.MAX_VALUE;
		
		private float  PHRASE_BOOST;
		  
		private static final String[] FIELDS =
		{ "url", "anchor", "content", "title" };
		  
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
		
		public QueryDisAmbiguation(Configuration conf) {
			// Any failure, such as a missing searcher.dir, is printed and leaves the searcher null
			// instead of propagating.
			try {
				this.conf = conf;
				setConf(this.conf);
				String crawlPath = conf.get("searcher.dir");
				String indexPath = crawlPath.concat("/index");
				Directory FsDir = FSDirectory.getDirectory(indexPath, false);
				myluceneSearcher = new IndexSearcher(FsDir);
				} catch (Exception e) {
					System.out.println("In Query disambiguation.java " + e);
					}
			}
		
		public QueryDisAmbiguation(Configuration conf, Vector<String> Queries,String lang) {
		  	// Same index setup as the other constructor, plus storing the candidates; the lang
		  	// argument is not read here.
		  	try {
		  		myQueries = Queries;
		  		this.conf = conf;
		  		setConf(this.conf);
		  		String crawlPath = conf.get("searcher.dir");
		  		String indexPath = crawlPath.concat("/index");
		  		Directory FsDir = FSDirectory.getDirectory(indexPath, false);
		  		myluceneSearcher = new IndexSearcher(FsDir);
		  		} catch (Exception e) {
		  			System.out.println("In Query disambiguation.java " + e);
		  			}
		  	}		
		/**
		 * Closes the index searcher the constructor opened.
		 */
		public void close() {
			try {
				if (myluceneSearcher != null)
					myluceneSearcher.close();
			} catch (Exception e) {
				System.out.println("In Query disambiguation.java " + e);
			}
		}
		/**
		 * Builds the strict query (required words MUST, lang MUST) and runs it; only when it finds
		 * zero hits is the loose form returned, which drops the language filter and makes required
		 * words SHOULD. If the search throws, the strict query is returned.
		 */
		public BooleanQuery monoLingualFallBack(String query,String lang) {
			BooleanQuery returnQuery = new BooleanQuery(); 
			  try{
				  int flag=0; 
				  returnQuery  = FormulateQuery(query, lang, flag);
				  Hits hits = myluceneSearcher.search(returnQuery);
				  int hitlength = hits.length();
				  if( hitlength == 0 ){
					  returnQuery  = FormulateQuery(query, lang, 1);	
				  }
			  }
			  catch(Exception e){
				  System.out.println("Exception in MonolingualFallBack " + e);
			  }
			  return returnQuery;
		  }
		  /**
		   * Scores each candidate by the hit count of its strict query and returns the strict
		   * query of the top scorer. Because the test is a strict less-than, ties keep the first
		   * key seen in HashMap order, which is not the order of myQueries: counts {q1:0, q2:7,
		   * q3:7} return whichever of q2 and q3 the map yields first. Duplicate candidate strings
		   * collapse to one entry.
		   */
		  public BooleanQuery DisAmbiguation(String lang) {    
			  HashMap<String,BooleanQuery> BQmap = new HashMap<String,BooleanQuery>();
			  
			  HashMap<String,Integer> myMap = new HashMap<String,Integer>();
			  Iterator myiter = myQueries.iterator();
			  try {
				  while(myiter.hasNext()){	 
					  int flag=0; 
					  BooleanQuery returnQuery = new BooleanQuery(); 
					  String currentQuery = (String)myiter.next();
					  returnQuery = FormulateQuery(currentQuery,lang,flag);
					  // An exception here ends the loop, leaving only the candidates processed so
					  // far in both maps.
					  Hits hits = myluceneSearcher.search(returnQuery);
					  int hitlength = hits.length();
					  myMap.put(currentQuery, hitlength);
					  BQmap.put(currentQuery, returnQuery);
			  	}
			  } catch (Exception e) {
				  System.out.println("at query disambiguation.java"+e);}
			  
			  Set set = myMap.keySet();
		      Iterator iter = set.iterator(); 
		      String FinalQuery="";
		      String firstQuery = "";
		      BooleanQuery firstBQ = new BooleanQuery();
		      
		      int count = 0;
		      int max=0;
		      while(iter.hasNext()){
		    	  String temp=(String)iter.next();
		    	  if(count == 0)
		    	  {
		    		 firstQuery=temp;
		    		 count++;
		    		 firstBQ=BQmap.get(firstQuery);
		    	  }
		    	  int tempInt=myMap.get(temp);		    	  
		    	  System.out.println(temp + "\t" + myMap.get(temp));
		    	  if(max < tempInt)
		    	  {
		    		  max=tempInt;
		    		  FinalQuery = temp;
		    	  }
		      }
		      
		      // No recorded candidate hit anything: the first key seen is rebuilt in loose form
		      // without the language clause; with no candidates at all this is the empty string.
		      if (max==0)
		      {
		    	  int flag=1;
		    	  return FormulateQuery(firstQuery, lang, flag);
		      }
		      
		      return BQmap.get(FinalQuery);
		  }
		  
		  /**
		   * Adds sloppy phrases over the whole parsed query, then parses each distinct whitespace
		   * token on its own and adds its field clauses, so a repeated word adds its per-word
		   * clauses once. Tokens pass through a HashSet, so clause order need not follow the
		   * query. On an exception the partly built query is returned.
		   */
		  private BooleanQuery FormulateQuery(String currentQuery,String lang,int flag)
		  {
			  BooleanQuery returnQuery = new BooleanQuery();
			  try{
					HashSet<String> myHashSet = new HashSet<String>();
					StringTokenizer myStrTokens = new StringTokenizer(currentQuery);
					Query myQuery;
					myQuery = Query.parse(currentQuery, conf);
					addSloppyPhrases(myQuery, returnQuery);
					while (myStrTokens.hasMoreTokens()) {
				      String temp = myStrTokens.nextToken();
				      if ( !myHashSet.contains(temp) ) {
				        myHashSet.add(temp);
				      }
				    }
					Iterator myIterator = myHashSet.iterator();
					while( myIterator.hasNext() ){
				        String mytempStr = (String)myIterator.next();
				        Query query = Query.parse(mytempStr,conf);
				        addTerms(query, returnQuery,flag);
				      }
					// Only the strict form limits results to documents whose lang field equals
					// lang.
					if(flag==0){
						addLangQuery(lang, returnQuery);
					}
					
				 }catch(Exception e){   
					System.out.println("Exception in Disambiguation " + e);
					
				   }
			  return returnQuery;
		  }
		  
		  private void addLangQuery(String lang,BooleanQuery output){
			  Term myLangTerm = new Term("lang",lang);
			  TermQuery newQuery = new TermQuery(myLangTerm);
			  output.add(newQuery,BooleanClause.Occur.MUST);
		  }
		  
		  /**
		   * Only DEFAULT-field clauses become Lucene clauses; others are skipped. Each becomes an
		   * OR over url, anchor, content and title, each with its own field boost.
		   */
		  private void addTerms(Query input, BooleanQuery output,int flag) {
			    Query.Clause[] clauses = input.getClauses();
			    
			    for (int i = 0; i < clauses.length; i++) {	
			      Query.Clause c = clauses[i];
			      if (c.getField().equals("DEFAULT")) {
			        BooleanQuery out = new BooleanQuery();
			        for (int f = 0; f < FIELDS.length; f++) {
			          Query.Clause o = c;
			          if (c.isPhrase()) {      // optimize phrase clauses
			            String[] opt = new CommonGrams(getConf())
			              .optimizePhrase(c.getPhrase(), FIELDS[f]);
			            // When CommonGrams collapses a phrase to one gram, it is searched as a
			            // single term.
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
			      // Strict form keeps the parsed occurrence: prohibited to MUST_NOT, required to
			      // MUST, others SHOULD.
			      if(flag == 0){
			    	  output.add(out, c.isProhibited() ? BooleanClause.Occur.MUST_NOT
			    				: (c.isRequired() ?BooleanClause.Occur.MUST : BooleanClause.Occur.SHOULD));  
			      }
			      else{
			    	  // Loose form keeps exclusions but makes every other clause optional.
			    	  output.add(out, c.isProhibited() ? BooleanClause.Occur.MUST_NOT
		    				: (c.isRequired() ? BooleanClause.Occur.SHOULD : BooleanClause.Occur.SHOULD));  
			      }
			      }
			    }
			  }
			
			  /**
			   * For each field adds one PhraseQuery of all plain, non-excluded DEFAULT terms, only
			   * when there are at least two. Boost is field boost times PHRASE_BOOST: with
			   * defaults, url gives 4.0 × 1.0 = 4.0 and title 1.5 × 1.0 = 1.5.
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

			  /**
			   * Uses the Nutch term's string form as the Lucene term text.
			   */
			  private static Term luceneTerm(String field, Query.Term term) {
					    return new Term(field, term.toString());
					  }
			  
			  /**
			   * Defaults are url 4.0, anchor 2.0, content 1.0, title 1.5, host 2.0 and phrase 1.0.
			   * Both constructors call this, so setUrlBoost and the other setters take effect only
			   * when called after construction.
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
