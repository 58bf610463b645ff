/*
 * Rewrites the clauses of an incoming Lucene boolean query into a new BooleanQuery, choosing the
 * path from the configuration objects session_querylang and querylang. When the two are equal,
 * each space-separated word of every term becomes a set of field clauses. When the session
 * language is te and the query language is en, _NE terms are turned into English text and reparsed
 * through BasicQueryFilter. Any other mismatch sends terms through transliteration2hin. Every path
 * ends with a required lang clause, and setConf must run before filter because filter reads conf.
 */
package org.apache.nutch.searcher.transliteration.te;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import net.iiit.siel.transliterate.TransliteratorMain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.analysis.NutchAnalysis;
import org.apache.nutch.searcher.LoadTel2EngParDic;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryFilter;
import org.apache.nutch.searcher.transliteration.bn.BasicQueryFilter;

/**The class Transliteration is used to implement the query filter 
 * which processes queries input by the user and then transforms 
 * them into transliterated queries
 */
public class Transliteration implements QueryFilter  {
	
	    private static final Log LOG = LogFactory.getLog(Transliteration.class.getName());

	    private static final int URL_BOOST = 0;
	    private static final int ANCHOR_BOOST = 1;
	    private static final int CONTENT_BOOST = 2;
	    private static final int TITLE_BOOST = 3;
	    private static final int HOST_BOOST = 4;
	    /**
	     * Static, so setSlop changes the value for every instance, not just the one it is called
	     * on.
	     */
	    private static int SLOP = Integer.MAX_VALUE;
	    
	    /**
	     * seenTerms holds the _NE terms already mapped by transliteration2hin, and seenTokens holds the words
	     * already translated in reverse. filter replaces both at the start of every call, so
	     * duplicates are dropped only within one query.
	     */
	    public HashSet seenTerms = new HashSet(); 
	   	    
	    public HashSet seenTokens = new HashSet(); 
	    public LoadTel2EngParDic t2e;

	    
	    private static final String[] FIELDS =
	    {"url", "anchor", "content", "title", "host"};

	    /**
	     * Indexed by the *_BOOST constants in the same order as FIELDS; setConf fills all five
	     * slots and the setters overwrite single slots.
	     */
	    private float[] FIELD_BOOSTS = new float[5];
	    
	    private Configuration conf;
	    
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
	    
	    private float PHRASE_BOOST;
	    
	    public Transliteration() {
	        // The dictionary instance is fetched once here and reused by every
	        // reverse-transliteration call to filter.
	        t2e = LoadTel2EngParDic.getInstance();
	    }
	    
	      /**
	       * Maps a term ending in _NE to another script by shifting each Telugu character's code point.
	       * Any other term, or an _NE term already seen since the last filter call, comes back
	       * unchanged. The forward branch of filter detects that case by comparing the result with
	       * the original text.
	       */
	      public String  transliteration2hin(String input)
	      {
	    	  String terms=input;
	    	  String hinword=new String();
		    	   // The seenTerms check means a repeated _NE term in one query falls through and
		    	   // returns the input unchanged.
		    	   if (terms.endsWith("_NE") && !seenTerms.contains(terms)) {
			            
				    seenTerms.add(terms);
				    // Cuts at the first _NE occurrence and turns the remaining underscores into
				    // spaces, so a multi-word entity becomes space-separated text before
				    // conversion.
				    terms = terms.substring(0, terms.indexOf("_NE"));  
				    terms = terms.replaceAll("_"," ");
				    hinword="";
				    for(int j=0; j<terms.length(); j++){
				    	 char ch=terms.charAt(j);
				    	 int charval=ch;
				    	 // These three values are bumped by one before the shift, so 3086 becomes
				    	 // 3087 and then 2319.
				    	 if (charval==3142 || charval==3086 || charval==3090) { //short E/O have no direct Devanagari counterpart, use the next code point
				    		 charval=charval+1;
				    	 }
				    	 //shift from the Telugu block to the Devanagari block; a space or other character stays
				    	 if (charval>=3072 && charval<=3199) {
				    		 charval=charval-768;
				    	 }
				    	 char c=(char)charval;
				    	 String hinstr=Character.toString(c);
				    	 hinword =hinword+hinstr;
				     }
	    	  
				     return hinword;
		    			     
		       }//end IF
		    	    
	    	   return input;
	  }
	      
	      /**
	       * Returns an empty list of translated queries
	       *
	       * @param input the input query
	       */
	      public Vector<String> getTranslatedQueries(Query input) {
	         
	        return new Vector<String>();
	        
	      }
	    public BooleanQuery filter(Query input, BooleanQuery transliterations)
	    { LOG.info("Into Transliteration plugin query filter === " + transliterations);

	    
	        // New sets on each call keep duplicate detection inside a single query and stop
	        // earlier queries from suppressing terms.
	        seenTerms= new HashSet();
	        seenTokens= new HashSet();
	       
	       String queries="";
	        BooleanQuery output = new BooleanQuery();  
	        BooleanQuery combined = new BooleanQuery(); 
	        if(!conf.getObject("session_querylang").equals(conf.getObject("querylang"))){ //case of transliteration: session querylang and querylang differ
		       
	        	 // Only the te session with an en query takes the reverse branch; any other
	        	 // differing pair goes to the forward branch below.
	        	 if(conf.getObject("session_querylang").equals("te") && conf.getObject("querylang").equals("en")) { //case of reverse transliteration

		             BooleanClause[] clauses = transliterations.getClauses();
			         LOG.info("Inside Transliteration Filter");
		             for (int i = 0; i < clauses.length; i++) {
				      org.apache.lucene.search.Query query = clauses[i].getQuery(); 
				      Set<Term> terms=new HashSet<Term>();
		              query.extractTerms(terms);
		              float boost = query.getBoost();

		              Iterator<Term> iterator = terms.iterator();
		              while (iterator.hasNext()) {
		                  Term term = iterator.next();
		                   String token=term.text();
		                   token=token.trim();
		      			   try{
		               		
		      			   // A token without _NE skips translation and is appended to queries
		      			   // exactly as trimmed.
		      			   if(token.endsWith("_NE")){
		      				   
		      			       token=token.substring(0, token.indexOf("_NE"));
		      				   token = token.replaceAll("_"," ");
		      			   	   String[] tokens = token.split(" ");
		      			       
		      			       token="";   
		      			   
		      			        for (int j=0;j<tokens.length;j++)
		      			   		{    
		      			   			// A word already translated earlier in this query adds nothing
		      			   			// the second time, so repeated words appear once in the
		      			   			// rebuilt text.
		      			   			if(!seenTokens.contains(tokens[j]))
		      			   	    {
		      			   		seenTokens.add(tokens[j]);
		      			   		String tok="";
		      			   		HashMap tel2eng=new HashMap();
		      			   		// The map returned by getMeaning replaces the empty map created on
		      			   		// the line above; lookups go straight to the dictionary.
		      			   		tel2eng=t2e.getMeaning();
		      			   		if (tel2eng.containsKey(tokens[j])){
		      			   			tok=(String)tel2eng.get(tokens[j]);
		      			   		
		      			   		}//end of IF
		     					// The fallback order is dictionary first, then TransliteratorMain
		     					// with argument 5, then TransliterationFilter, which runs
		     					// crf_test; each is tried only if the previous one produced an
		     					// empty string.
		     					if(tok.equals(""))	{ 
		      			   		tok=new TransliteratorMain().process(tokens[j], 5);
		      				    
		      				 if(	tok.equals("")){
		      				       tok=new TransliterationFilter().transliteration(tokens[j]+"_NE");
		      				 }
		     					}
		                           
		                            token=token+" "+tok.toLowerCase();	
		      			   	   } //end IF
		                          	    	         }
		      			    
		      	           }//end IF      
		                  }catch (Exception e) {
		                      
		                  	System.out.println("Error in Query Transliteration : "+e);
		                  }
		                  // queries collects every term's text separated by spaces; if an
		                  // exception interrupts the loop above, whatever part of token was built
		                  // so far is still appended.
		                  queries=queries+" "+token.replaceAll("_"," ").trim();
		                
		             
		       } //end while
		             }
		            
		             
		             try {
		                 BasicQueryFilter bq = new BasicQueryFilter();
		                 // The joined text is parsed again with the English analyzer, and
		                 // BasicQueryFilter builds the final clauses into combined.
		                 Query in = NutchAnalysis.parseQuery(queries.trim(), AnalyzerFactory.get(conf).get("en"), conf);
		                 combined  = bq.filter(in, combined, conf);
		             } catch (IOException e) { 
		            	 System.out.println(e);
		             }
		            
		             LOG.info(combined.toString());
		        
	        		} //end IF Translation
		   
		      else { //else case of forward transliteration
		        
	       BooleanClause[] clauses = transliterations.getClauses();
	         LOG.info("Inside Transliteration Filter");
	         for (int i = 0; i < clauses.length; i++) {
	             org.apache.lucene.search.Query query = clauses[i].getQuery(); 
	             Set<Term> terms=new HashSet<Term>();
	             query.extractTerms(terms);
	             float boost = query.getBoost();

	             Iterator<Term> iterator = terms.iterator();
	             while (iterator.hasNext()) {
	                  Term term = iterator.next();
	             
	                                 String token=term.text();
	                
	                    token=token.trim();
	                    // transliteration2hin hands back its input object when the term is not _NE
	                    // or was already seen, which the equality test below relies on.
	                    token=transliteration2hin(token);  //Call to Transliteration Function
	                    if(term.text().equals(token))
	                    {
		                    // An unconverted term goes in as a single clause with underscores
		                    // turned into spaces.
		                    addClause(token.replaceAll("_", " "), output);
		                } //end if    
	                    else {   //Split query sentences into words
	                        String[] tokens = token.split(" ");
	                    for (int j=0;j<tokens.length;j++)
	                    {
	                        // Words of one or two characters are dropped from the converted text.
	                        if(tokens[j].length() > 2)
	                        {   //Add split words into query
		                    addClause(tokens[j], output);
		                    }
	                    }//end for
	                    }//end else

	             }//end while
	         }//end FOR
	         // The per-word SHOULD clauses are wrapped as one MUST clause, so at least one of them
	         // has to match.
	         combined.add(output, BooleanClause.Occur.MUST);
	         LOG.info(combined.toString());
	        }//end ELSE
	        } //End Check
	        else { //Monolingual
	        	LOG.info("Done Monolingual");
	        	BooleanClause[] clauses = transliterations.getClauses();
	        	for (int i = 0; i < clauses.length; i++) {
	            
	        		org.apache.lucene.search.Query query = clauses[i].getQuery(); 
		             Set<Term> terms=new HashSet<Term>();
		             query.extractTerms(terms);
		             float boost = query.getBoost();
		             Iterator<Term> iterator = terms.iterator();
		             while (iterator.hasNext()) {
		               
		                  Term term = iterator.next();
		                  // A term holding several space-separated words yields one set of field
		                  // clauses per word.
		                  String[] token=term.text().split(" ");
		                  for (int j=0;j<token.length;j++)
		                  {
		                	  
	                    addClause(token[j], output);
	                   
		                  }
		             }
		         }

	        	 combined.add(output, BooleanClause.Occur.MUST);
		         LOG.info(combined.toString());
	        }
	       
	       
	         BooleanQuery langClause = new BooleanQuery();
	         // langClause holds only the lang term, so adding it as MUST restricts results to
	         // documents whose lang field equals querylang.
	         addQueryLang((String)conf.getObject("querylang"), langClause);
	            combined.add(langClause, BooleanClause.Occur.MUST);
        return  (combined);
	    }

	    private void addQueryLang(String lang, BooleanQuery out) {
	    	float boost=2.0f;
	      
	        Term term = new Term("lang", lang);
	        out.add(termQuery("lang", term, boost), BooleanClause.Occur.SHOULD);
	        
	  }//end method
	    private void addQuery(Term term, float boost, BooleanQuery output) {
	        TermQuery newQuery = new TermQuery(term);

	         output.add(newQuery, BooleanClause.Occur.SHOULD);
	    }
	    
	    /**
	     * Adds one SHOULD TermQuery per field, five in all, each taking the boost of 4 from the
	     * local array.
	     */
	    private void addClause(String NE, BooleanQuery out) {
			
	    	String [] fields = {"url", "anchor", "content", "title", "host"};
			float [] boosts = {4f,4f,4f,4f,4f}; 
			
			float boost=2.0f;
	    	for(int i=0; i< fields.length; i++)
		    {		     
	    	   Term term=new Term(fields[i],NE);
	    	   out.add(termQuery(fields[i],term, boosts[i]), BooleanClause.Occur.SHOULD);
		    }
	    }
	    
/**
 * Targets only the content and NER fields, with boosts 2 and 3 respectively.
 */
private void addClauseNE(String NE, BooleanQuery out) {
	    	
	    	String [] fields = {"content","NER"};
			float [] boosts = {2.0f,3f}; 
			
			float boost=2.0f;
	    	for(int i=0; i< fields.length; i++)
		    {		     
	    	   Term term=new Term(fields[i],NE);
	    	   out.add(termQuery(fields[i],term, boosts[i]), BooleanClause.Occur.SHOULD);
		    }
	    }
	    
	    /**
	     * The Term already names its field, so the query is built from the term alone and the
	     * boost is set on it.
	     */
	    private org.apache.lucene.search.Query termQuery(String field, Term term, float boost) {
	    TermQuery result = new TermQuery(term);
	    result.setBoost(boost);
	    return result;
	}
	    
	    
	    /**
	     * Term.toString yields the field and text joined by a colon, and that whole string becomes
	     * the text of the new term.
	     */
	    private static Term luceneTerm(String field, Term term) {
	        return new Term(field,term.toString());
	    }
	    
	    /**
	     * Each boost falls back to its default when the key is absent, for example 4.0 for url and
	     * 1.5 for title.
	     */
	    public void setConf(Configuration conf) {
	        this.conf = conf;
	       
	        FIELD_BOOSTS[ URL_BOOST ] = conf.getFloat("query.url.boost", 4.0f);
	        FIELD_BOOSTS[ ANCHOR_BOOST ] = conf.getFloat("query.anchor.boost", 2.0f);
	        FIELD_BOOSTS[ CONTENT_BOOST ] = conf.getFloat("query.content.boost", 1.0f);
	        FIELD_BOOSTS[ TITLE_BOOST ] = conf.getFloat("query.title.boost", 1.5f);
	        FIELD_BOOSTS[ HOST_BOOST ] = conf.getFloat("query.host.boost", 2.0f);
	       
	        PHRASE_BOOST = conf.getFloat("query.phrase.boost", 1.0f);
	        
	    }
	    
	    public Configuration getConf() {
	        return this.conf;
	    }
	
}
