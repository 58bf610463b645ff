package org.apache.nutch.searcher.mwe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryFilter;

public class MWEQueryFilter implements QueryFilter {

  private static final Log LOG =
    LogFactory.getLog(MWEQueryFilter.class.getName());

  public Configuration conf = new Configuration();
  /**
   * These paths are read once from a fresh Configuration when the object is built, so a
   * Configuration passed to setConf later does not change them.
   */
  public String ben_mwe_file = conf.get("MWE_bn", "./resource/bn/MWE_bn.txt");
  public String hin_mwe_file = conf.get("MWE_hi", "./resource/hi/MWE_hi.txt");
  public String mar_mwe_file = conf.get("MWE_mr","./resource/mr/MWE_mr.txt");
  public String pun_mwe_file = conf.get("MWE_pa","./resource/pa/MWE_pa.txt");
  public String ta_mwe_file = conf.get("MWE_ta","./resource/ta/MWE_ta.txt");
  public String tel_mwe_file = conf.get("MWE_tel","./resource/te/MWE_tel.txt");

  private BufferedWriter logfile;

  public MWEQueryFilter() {
    LOG.info("We're working MWE query plugin!");
  }

  public Vector<String> getTranslatedQueries(Query input){
    return new Vector<String>();
  }


  public BooleanQuery filter(Query input, BooleanQuery trans) {
  String temp="";
   // The table is rebuilt and the MWE file re-read on every call, so edits to the file take effect
   // on the next query.
   Hashtable<String, Integer> MWE=new Hashtable<String, Integer>();
//    populate MWE hashmap
    populate(MWE);

//    Search for MWEs in current query and extend query with them
    BooleanQuery out=new  BooleanQuery();
    //translated query is NOT available
    if (trans.toString().equals("")) {
//   IMPORTANT to check for all possible substrings of the input query for MWEs

 //out will contain all the substrings of the query (to be searched in the mixed index), appearing as normal terms
           String[] terms = input.getTerms();
           Query.Clause[] clauses = input.getClauses();
           // Every contiguous run of query terms is tried; n terms give n(n+1)/2 clauses, e.g. 3
           // terms give 6.
           for (int i = 0; i < terms.length; i++){
             for (int j=i; j<terms.length;j++){
               temp="";
               for(int k=i;k<=j;k++){
                 temp=temp+terms[k]+" ";
               }
              temp=temp.trim();
               // Both branches add a clause, so every substring is searched; a list hit only
               // changes the text to the MW format.
               if(MWE.containsKey(temp)){
                 LOG.info("Substring MWE found");
                 // The conversion applies only when the session language differs from the query
                 // language.
                 if (!conf.getObject("session_querylang").equals(conf.getObject("querylang"))){
                   temp=temp.replace(" ","_");
                   temp=temp+"_MW";        //convert to MW format
                 }
                 addClause(temp, out);
               }
               else  { //normal substring, not in MWE list
                 addClause(temp, out);
               }
             }
           }
       }
    else {
// Search for MWEs among the terms of the translated query clauses, keeping each clause's boost

      BooleanClause[] clauses = trans.getClauses();
	    for (int ki=0; ki<clauses.length;ki++) {
		   org.apache.lucene.search.Query query=clauses[ki].getQuery();
		   Set<Term> termset=new HashSet<Term>();
		   // Each clause may hold several terms; every term found in the list gets that clause's
		   // boost.
		   query.extractTerms(termset);

		   String token;
		   Term term;
		   float boost= query.getBoost();

     Iterator<Term> iterator=termset.iterator();
			while(iterator.hasNext()){
				term=iterator.next();
				token=term.text();
        token=token.trim();
				if(MWE.containsKey(token)){
          if (!conf.getObject("session_querylang").equals(conf.getObject("querylang"))){
            token=token.replace(" ","_") ;
            token=token+"_MW";         //convert to MW format
          }
          // addQuery uses only the text of this term, so the field kept here has no effect.
          term=new Term(term.field(),token);
					addQuery( term, boost, out);

				}
			}
		}

      // The translated query is kept as an optional clause next to the MWE clauses, so documents
      // matching it still score.
      out.add(trans,BooleanClause.Occur.SHOULD);
    }

    return out;
  }

  //Adds a clause for the MWE term on the MWE field
  private void addQuery(Term term, float boost, BooleanQuery output){

	output.add(
        termQuery(
          "MWE",              //field name
          new Query.Term(term.text()),  //term name: whatever search engine has indexed
          boost              //boost value
      ),
      BooleanClause.Occur.SHOULD);
	}


   //Adds a clause for the given text on the content field
  private void addClause(String NE, BooleanQuery out) {
   	String[] fields = {
      "url", "anchor", "content", "title","MWE"  //Lucene indexes url, anchor, content, title
    };
    float[] boosts = {
      4.0f, 2.0f, 1.0f, 1.5f, 2.0f              //Lucene result default boosts
    };
	// Every substring clause gets the same fixed boost on the content field.
	float boost= 2.0f;

  out.add(
        termQuery(
          "content",               //field name
          new Query.Term(NE),  //term name: whatever search engine has indexed
          boost              //boost value
      ),
      BooleanClause.Occur.SHOULD);
	}

 /** Builds an exact phrase query of the phrase's terms on the given field. */
  private org.apache.lucene.search.Query exactPhrase(Query.Phrase nutchPhrase,
      String field,
      float boost) {
    Query.Term[] terms = nutchPhrase.getTerms();
    PhraseQuery exactPhrase = new PhraseQuery();
    for (int i =0; i < terms.length; i++) {
      exactPhrase.add(luceneTerm(field,terms[i]));
    }
    exactPhrase.setBoost(boost);
    return exactPhrase;
  }

// open a UTF-8 file for reading, null if it can't be opened
   private BufferedReader openFileRead(String fname) {
     BufferedReader bffread = null;

     try {
       bffread = new BufferedReader(
                 new InputStreamReader(new FileInputStream(fname), "UTF8") );
        }

       catch(Exception e) {
         LOG.error("Unable to open "+fname+" for reading");
       }

      return bffread;
    }
// returns the next line in the file, null at the end or on error
  private String getLine(BufferedReader readr) {
    String out=null;

    try {
      // A read error also returns null, which ends the loop in populate early and keeps the
      // entries read so far.
      out = readr.readLine();
	}
    catch(IOException e) {
      LOG.error("Error while reading");
    }

    return out;
  }


  private void populate(Hashtable<String, Integer> MWElist){
     	String line;
      BufferedReader in=null;
      // A language with no matching branch opens no file, so the table stays empty and nothing
      // matches as an MWE.
      if (conf.getObject("session_querylang").equals("te")  ) { //Telugu
          in=this.openFileRead(tel_mwe_file);
      }
      else if (conf.getObject("session_querylang").equals("ta") ) {
        in=this.openFileRead(ta_mwe_file);
      }


      else if (conf.getObject("session_querylang").equals("bn") ) {
		    in=this.openFileRead(ben_mwe_file);
      }

      else if (conf.getObject("session_querylang").equals("pa") ) {
		    in=this.openFileRead(pun_mwe_file);
      }
      else if (conf.getObject("session_querylang").equals("hi") ) {
      in=this.openFileRead(hin_mwe_file);
      }
      else if (conf.getObject("session_querylang").equals("mr") ) {
        in=this.openFileRead(mar_mwe_file);
      }
      // If the file could not be opened, the table stays empty.
      if (in !=null){
        line=null;
        while ((line=getLine(in)) !=null)
	      {
        // Keys are trimmed and duplicates are stored once; only presence matters, since the value
        // is always 1.
        if(!MWElist.containsKey(line.trim())) {
	     MWElist.put(line.trim(), new Integer(1));
        }
		  }
        try {
          in.close();
        }
        catch(IOException e) {
          LOG.error("Error while closing");
        }
      } 
      LOG.info("MWEs in list = "+MWElist.size());
    }

  private org.apache.lucene.search.Query termQuery(String field,
      Query.Term term,
      float boost) {
    TermQuery result = new TermQuery(luceneTerm(field,term));
    result.setBoost(boost);
    return result;
  }

  private static Term luceneTerm(String field, Query.Term term){
    // The Lucene term text is the Nutch term's toString form.
    return new Term(field,term.toString());
  }

   public void setConf(Configuration conf) {
    this.conf = conf;
  }

  public Configuration getConf() {
    return conf;
  }


}
