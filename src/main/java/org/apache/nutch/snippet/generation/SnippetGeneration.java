/*
 * Builds a short HTML snippet for a search hit from a document string that holds its title, meta
 * keywords, meta description and body between <t>, <k>, <d> and <c> tags. getSummary gathers the
 * query words and passes them through generateSnippet to modifySnippet, along with the language
 * taken from the "querylang" configuration object. modifySnippet turns the query, keywords and
 * title into word lists without per-language stop words, and may use the meta description in place
 * of the body. It then splits the chosen text into sentences, scores them with sentanceWeight,
 * grows the best one with its neighbours to about 300 characters and bolds the query words. Scores
 * pass between methods through the sentWithWeight field, which each weighting call replaces, so
 * the call order inside modifySnippet matters.
 */
package org.apache.nutch.snippet.generation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.nutch.analysis.NutchDocumentAnalyzer;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.Summarizer;
import org.apache.nutch.searcher.Summary;
import org.apache.nutch.summary.generation.SentenceExtraction;
import org.apache.nutch.util.NutchConfiguration;

/**
 * Summarizer whose working state, sentWithWeight and full_stop_map, lives in instance fields that
 * each modifySnippet call rewrites. The "querylang" configuration object must be set before a
 * summary is requested. The "resources.snippetgeneration.dir" property is read to locate the
 * stop-word files.
 */
public class SnippetGeneration implements Summarizer{
	
	
	  /** The number of context terms to display preceding and following matches.*/
	private int sumContext = 5;
	/**
	 * Like sumContext, this is replaced in setConf by the configured value, which defaults to 200
	 * there rather than 20.
	 */
	private int sumLength = 20;
	private Analyzer analyzer = null;
	private Configuration conf = null; 
	private int nq = 0;
	private int nk = 0; 
	private int extno = 0, sp_unit=0, ext_sp_unit=0;
	
	
	
	private int[] extract_snipp_unit_no = new int[1000];
	private boolean searchType = false;
	
	private double[] weight_sentences = new double[1000];
	private double[] weight_sp_unit = new double[1000];
	 
	
	
	
	  /**
	   * Orders excerpts by ascending order value; the subtraction gives the negative, zero or
	   * positive result that Comparator expects.
	   */
	  private static final Comparator ORDER_COMPARATOR = new Comparator() {
	  public int compare(Object o1, Object o2) {
	    return ((Excerpt)o1).getOrder() - ((Excerpt)o2).getOrder();
	  }
	};

	  /**
	   * Puts null excerpts first, then orders by number of unique tokens, then by number of
	   * fragments. In ascending order, an excerpt with 2 unique tokens comes before one with 3
	   * tokens and 1 fragment, which comes before one with 3 tokens and 2 fragments.
	   */
	  private static final Comparator SCORE_COMPARATOR
	    = new Comparator() {
	    public int compare(Object o1, Object o2) {
		      Excerpt excerpt1 = (Excerpt)o1;
		      Excerpt excerpt2 = (Excerpt)o2;
		      if (excerpt1 == null && excerpt2 != null)
			return -1;
		      else if (excerpt1 != null && excerpt2 == null)
			return 1;
		      else if (excerpt1 == null && excerpt2 == null)
			return 0;
		      
		      int numToks1 = excerpt1.numUniqueTokens();
		      int numToks2 = excerpt2.numUniqueTokens();
		      
		      if (numToks1 < numToks2) {
			return -1;
		      } else if (numToks1 == numToks2) {
			return excerpt1.numFragments() - excerpt2.numFragments();
		      } else {
			return 1;
		      }
	    }
	};
    
	
	/**
	 * Creates its own configuration but, unlike setConf, builds no analyzer and leaves sumContext
	 * and sumLength at their field defaults.
	 */
	public SnippetGeneration() {
		this.conf = NutchConfiguration.create();
	}
		
	/**
	 * Goes through setConf so the analyzer and the summary settings are derived from conf.
	 */
	private SnippetGeneration(Configuration conf) {
		setConf(conf);
	}
	
	public Configuration getConf() {
		return conf;
		}
	
	/**
	 * Besides storing conf, builds a NutchDocumentAnalyzer from it and reads
	 * searcher.summary.context and searcher.summary.length, with defaults of 20 and 200.
	 */
	public void setConf(Configuration conf) {
		this.conf = conf;
		this.analyzer = new NutchDocumentAnalyzer(conf);
		this.sumContext =
		conf.getInt("searcher.summary.context", 20);
		this.sumLength =
		conf.getInt("searcher.summary.length", 200);
		}
	  
	  /**
	   * Builds a single-fragment summary for the given text. The query words are
	   * taken from the "formated_query" configuration object when present
	   * (skipping "lang" terms), otherwise from the query itself.
	   */
	  public Summary getSummary(String cml, Query query) {
		// Tracks the words already added, so each query word appears only once in qu.
		HashSet<String> highlight = new HashSet<String>();
		String qu="";
		Set<Term> termset = new HashSet<Term>();
		// Expects a BooleanQuery under this key; an object of any other type fails the cast with a
		// ClassCastException.
		BooleanQuery bquery = (BooleanQuery) this.conf.getObject("formated_query");
		if(bquery!=null) {
			// extractTerms collects the leaf terms of the boolean query into termset.
			bquery.extractTerms(termset);
		
		for (Iterator<Term> iterator = termset.iterator(); iterator.hasNext();){
			Term term = iterator.next();
			String fieldName = term.field();
			if(fieldName.equals("lang")) {
				continue;
			}
			String token = term.text();
			token= token.trim();
			if (!highlight.contains(token)) {
				// add to highlight
				highlight.add(token);
				// Words are joined with a trailing space: terms river and bank give "river bank ",
				// in HashSet iteration order. String.split later drops the trailing empty piece,
				// so that space adds no word.
				qu+=token+" ";
			}
		}
		}
		else {
			// When the configured object is absent, the query's own string form serves as the word
			// list.
			qu = query.toString();
		}
		Summary s = new Summary();
		// The whole snippet, markup included, becomes a single fragment.
		s.add(new Summary.Fragment(generateSnippet(cml,qu)));
		return s;
	  }
	    
	  // hold a set of tokens... not currently sorted by position, but nice if it were
	  class Excerpt {
	    /**
	     * Holds fragments in the order they were added; numFragments counts them for
	     * SCORE_COMPARATOR.
	     */
	    Vector passages = new Vector();
	    /**
	     * A sorted set, so adding the same token twice keeps one copy and numUniqueTokens counts
	     * distinct tokens.
	     */
	    SortedSet tokenSet = new TreeSet();
	    int numTerms = 0;
	    int order = 0;

	    public Excerpt(int order) {
	      this.order = order;
	    }

	    public void addToken(String token) {
	      tokenSet.add(token);
	    }

	    /**
	     * How many unique tokens we have
	     */
	    public int numUniqueTokens() {
	      return tokenSet.size();
	    }
	    
	    /**
	     * How many fragments we have
	     */
	    public int numFragments() {
	      return passages.size();
	    }

		
	    public void setNumTerms(int numTerms) {
	      this.numTerms = numTerms;
	    }

	    public int getOrder() {
	      return order;
	    }

	    public int getNumTerms() {
	      return numTerms;
	    }
	    
	    public void add(Summary.Fragment fragment) {
	      passages.add(fragment);
	    }

	    public Enumeration elements() {
	      return passages.elements();
	    }
	  }
	  
	  // the language comes from the "querylang" configuration object
	  public String generateSnippet(String text, String query_words){
		  // getObject("querylang") must be set; if it is missing, toString throws a
		  // NullPointerException here, outside the catch in modifySnippet.
		  return modifySnippet(text, query_words, this.conf.getObject("querylang").toString().trim());
	  }
	  
	  /**
	   * Target snippet length in characters. Shorter top sentences are padded with neighbouring
	   * sentences up to this length, and longer ones are cut near it.
	   */
	  private final int SNIPPET_CHARS_LENGTH = 300;
	  /**
	   * Maps each sentence's original text to its weight, stored as a decimal string. Each call to
	   * sentanceWeight or sentanceWeightForMetaValidation replaces the map. Duplicate sentences
	   * share one key, and the last weight wins.
	   */
	  private HashMap<String,String> sentWithWeight;
	  /**
	   * Maps a language code to its sentence terminator. modifySnippet fills it on each call and
	   * uses it to drop a partial sentence from the front of prepended context.
	   */
	  private HashMap<String,String> full_stop_map = new HashMap<String, String>();  
	  
	  /**
	   * Delimiters of the title, meta description, meta keyword and content sections that
	   * modifySnippet expects in its document text.
	   */
	  private final String titleStartTag="<t>";
	  private final String titleEndTag="</t>";
	  private final String metaStartTag="<d>";
	  private final String metaEndTag="</d>";
	  private final String keywordStartTag="<k>";
	  private final String keywordEndTag="</k>";
	  private final String contentStartTag="<c>";
	  private final String contentEndTag="</c>";
	  
	  

	  /**
	   * Splits on sep, which String.split treats as a regular expression. It keeps pieces longer
	   * than one character, checked before trimming, so with "," the text "news, a" yields "news"
	   * and "a". Stop words are then read one per line from
	   * <dir>/stopwrds/<language>_stop_words.txt and removed by exact, case-sensitive match;
	   * remove drops only the first copy of a repeated word. If reading fails, the error is
	   * printed and the words collected so far are returned.
	   */
	  public ArrayList<String>  extraxtQueryOrMetaBySeperator(String qryOrMetaKeyWord, String sep,String language ){
		  ArrayList<String> qryOrMeta = new ArrayList<String>();
		  
		  try {
		       if(!qryOrMetaKeyWord.equals("")) {
		        	String temp = "";
		    	    String [] arr = qryOrMetaKeyWord.split(sep);
		        	
		        	for(String s : arr){
		        		if(s != null && !s.equals("") && s.length()>1) {
		        			qryOrMeta.add(s.trim());
		        		}
		        	}
		    		
		           	
		    		// Delete Stop Words
		    		FileReader fr = new FileReader(new File(this.conf.get("resources.snippetgeneration.dir") + "/stopwrds/"
		    				+ language + "_stop_words.txt"));
		    		BufferedReader br = new BufferedReader(fr);
		    		while((temp = br.readLine())!= null){
		    			if(qryOrMeta.contains(temp)) {
		        			 qryOrMeta.remove(temp);
		        		}
		    		}
		    		br.close();
		    		fr.close();
		    		
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
		return qryOrMeta;
	  }
	  

	  /**
	   * Follows the same steps as extraxtQueryOrMetaBySeperator, but splits on single spaces and
	   * does not trim; a null or empty title returns an empty list.
	   */
	  public ArrayList<String>  extractTitle(String title,String language ){
		  ArrayList<String> titles = new ArrayList<String>();
		  try {
			  if(title!=null && !title.equals("")) {
				  String [] arr = title.split(" ");
				  
				  for(String s : arr){
					  if(s != null && !s.equals("") && s.length()>1) {
		    				titles.add(s);
		    			}
		    		}
		    		// Delete Stop Words
		    		FileReader fr = new FileReader(new File(this.conf.get("resources.snippetgeneration.dir") + "/stopwrds/"
		    				+ language + "_stop_words.txt"));
		    		BufferedReader br = new BufferedReader(fr);
		    		String temp="";
		    		while((temp = br.readLine())!= null){
		    			if(titles.contains(temp)) {
		        				titles.remove(temp);
		        		}
		    		}
		    		fr.close();
		    		br.close();	
			  }			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return titles;
		}

	 
	  
	  /**
	   * Lists every contiguous run of the words, keyed by run length. For ["a","b","c"] the map is
	   * 1 -> [a, b, c], 2 -> [a b, b c], 3 -> [a b c], and within each length the runs appear by
	   * starting position. A non-empty array of n words yields keys 1 to n, which sentanceWeight
	   * relies on when it walks down from q_map.size().
	   */
	  public HashMap<Integer,ArrayList<String>>  nGramString(String [] arr){
		  HashMap<Integer,ArrayList<String>> nGrams = new HashMap<Integer,ArrayList<String>>();		  		  
		  try {			 
			  for(int i=0; i<arr.length; i++){
				  for(int j=i; j<arr.length; j++){
					  String temp ="";
					  int len = 0;
					  for(int k=i; k<j+1 && k<arr.length; k++){
						  temp += arr[k]+" ";
						  len++;
					  }
					  temp=temp.trim();
					  if(len > 0){
						  // Appends to the list already stored for this length; the remove and put
						  // store the same list object again, so the net effect is an in-place
						  // add.
						  if(nGrams.get(new Integer(""+len))!=null){
							  ArrayList<String> al = nGrams.get(new Integer(""+len));
							  al.add(temp);
							  nGrams.remove(new Integer(""+len));
							  nGrams.put(new Integer(""+len), al);
						  } else {
							  ArrayList<String> al = new ArrayList<String>();
							  al.add(temp);
							  nGrams.put(new Integer(""+len), al);
						  }
					  }
				  }
			  }
			  
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return nGrams;
	  }
	  
	  
	  /**
	   * Scores each sentence and stores the result in sentWithWeight, keyed by the sentence's
	   * original text. As side effects, the query, title and meta words are lowercased in the
	   * caller's lists. sents is lowercased during scoring, and each entry is set back to its
	   * original text afterwards, so case does not affect the score.
	   */
	  public void sentanceWeight(ArrayList<String> sents,String qu,ArrayList<String> qry,ArrayList<String> title,ArrayList<String> meta ){
		  
			try {
				sentWithWeight = new HashMap<String, String>();
				// Keeps the original sentences so that the map keys and the restored list entries
				// retain their case.
				ArrayList<String>  normalText = new ArrayList<String>();
				String [] q_arr = new String[qry.size()];
				
				for(int i=0; i<sents.size(); i++){
					normalText.add(sents.get(i));
				}
				 
				for(int i=0; i<sents.size(); i++){
					String s = sents.get(i).toLowerCase().trim();
					sents.set(i, s);
				}
				
				for(int i=0; i<qry.size(); i++){
					String s = qry.get(i).toLowerCase().trim();
					qry.set(i, s);
					q_arr[i] = s;
				}
				 // qry now refers to a fresh list of the lowercased words; the caller's list was
				 // already changed by the set calls above.
				 qry = new ArrayList<String>();
				 for(String s : q_arr){
					 qry.add(s);
				 }
				
				 for(int i=0; i<title.size(); i++){
						String s = title.get(i).toLowerCase().trim();
						title.set(i, s);
					}
				for(int i=0; i<meta.size(); i++){
						String s = meta.get(i).toLowerCase().trim();
						meta.set(i, s);
					}
				int m=0;
				// The set calls on sents inside this loop replace elements without a structural
				// change, so the enhanced for loop keeps iterating.
				for(String sent : sents){
					double sent_weight = 0.0;
					double q_search_point=0.0;
					int find=-1;
					
					// Query Matching
					for(int i=0; i<qry.size(); i++){
						q_search_point=0.0;
						find=-1;
						
						// An empty word would turn the search string into " " and count every
						// space as a hit.
						if(!qry.get(i).equals("")){
							while((find = sent.indexOf(" "+qry.get(i).trim(), find +1))>=0){
								// Each occurrence earns a position part, 1 - (index+1)/length,
								// plus a rank part, qry.size()-i, so words that come earlier in
								// the sentence or the query score more. Only hits preceded by a
								// space count. Example: in "the river bank" (14 chars) with words
								// river and bank, " river" at index 3 gives 1-4/14+2 = 2.714,
								// adding 100+50*2.714 = 235.7. " bank" at index 9 gives 1.286,
								// adding 164.3.
								q_search_point += ((double)1 - ((double)(find+1) /(double) sent.length()))+(qry.size()-i);
							}
						}
						if(q_search_point > 0){
							sent_weight = sent_weight + (100 + (q_search_point*50));
						}
					}
					
					
					
					String [] q_arrs = qu.split(" ");
					
					// The phrase bonus applies only when the raw query splits into at most 20
					// space-separated parts.
					if(q_arrs.length<=20){
						
						HashMap<Integer, ArrayList<String>> q_map = new HashMap<Integer,ArrayList<String>>();
						String [] arr_q = new String[qry.size()];
						
						for(int i=0; i<qry.size(); i++){
							arr_q[i] = qry.get(i).trim();
						}
						q_map = nGramString(arr_q);
					
						// With two or more words, each n-gram of length n down to 2 that appears
						// as a substring adds (n - j) * 1300, where j is its place in that
						// length's list. With river and bank, the 2-gram "river bank" at j=0 adds
						// 2600, lifting the example total from 400 to 3000. The factor falls as j
						// grows and turns negative once j exceeds n.
						if(q_map.size()>1){
							for(int i=q_map.size(); i>1; i--){ 
								ArrayList<String> gram = q_map.get(new Integer(i));
								for(int j=0; j<gram.size(); j++){
									if(sent.contains(gram.get(j))){
										sent_weight = sent_weight + ((i-j)*1300);
									}
								}
							}
						}
						// A single query word instead adds 1300 for each space-separated token
						// that starts with it, so "bank" also rewards "banks".
						if(q_map.size()==1) {
							String [] arr_s = sent.split(" ");
							String gram = q_map.get(new Integer(1)).get(0).toString().trim();
							
							if(arr_s!=null && arr_s.length>0 && gram != null){
								for(String s:arr_s){
									if(s.startsWith(gram)){
										sent_weight = sent_weight + 1300;
									}
								}
							}
						}
					}
					else{
						// Long queries skip the phrase bonus and score each word a second time,
						// with a base of 300 on top of the 100 already added above.
						q_search_point=0.0;
						find=-1;
						
						for(int i=0; i<qry.size(); i++){
							q_search_point=0.0;
							find=-1;
							
							if(!qry.get(i).equals("")){
								while((find = sent.indexOf(" "+qry.get(i).trim(), find +1))>=0){
									q_search_point += ((double)1 - ((double)(find+1) /(double) sent.length()))+(qry.size()-i);
								}
							}
							if(q_search_point > 0){
								sent_weight = sent_weight + (300 + (q_search_point*50));
							}
						}
						
					}
					
					// Title Matching
					q_search_point=0.0;
					find=-1;
					for(int i=0; i<title.size(); i++){
						q_search_point=0.0;
						find=-1;
						// Skipping empty words matters here: indexOf("") matches at every index up
						// to the length and then keeps returning the length, so the loop would
						// never end.
						if(!title.get(i).equals("")){
							while((find = sent.indexOf(title.get(i), find +1))>=0){
								// Title words match anywhere in the sentence, without a leading
								// space. They use the rank title.size()-i+1 and count double. Meta
								// words below follow the same rule without doubling. Neither gets
								// the fixed base that query words get.
								q_search_point += ((double)1 - ((double)(find+1) /(double)sent.length()))+(title.size()-i+1);
							}
						}
						sent_weight = sent_weight + (q_search_point * 2);
					}
					
					// Meta Matching 
					q_search_point=0.0;
					find=-1;
					for(int i=0; i<meta.size(); i++){
						q_search_point=0.0;
						find=-1;
						if(!meta.get(i).equals("")){
							while((find = sent.indexOf(meta.get(i), find +1))>=0){
								q_search_point += ((double)1 - ((double)(find+1) /(double)sent.length()))+(meta.size()-i+1);
							}
						}
						sent_weight = sent_weight + q_search_point;
					}
					
					String originalSent = "";
					if(normalText.get(m)!=null){
						originalSent += ""+normalText.get(m);
					}
			
					// Keyed by the untrimmed original text; modifySnippet looks weights up by the
					// same strings.
					this.sentWithWeight.put(originalSent, ""+sent_weight);
			
					sents.set(m, normalText.get(m));
					m++;
				}
				
			} catch (Exception e) {
				// On an exception, the map holds only the weights stored so far, and sents may be
				// left partly lowercased.
				e.printStackTrace();
			} 
	  }
	 
	  /**
	   * Scores sentences the same way as sentanceWeight, including replacing sentWithWeight and
	   * lowercasing the word lists. It returns the sentences as "text##weight" strings sorted by
	   * weight, highest first, and isMetaJunkFree reads entry 0.
	   */
	  public ArrayList<String>  sentanceWeightForMetaValidation(ArrayList<String> sents,String qu,ArrayList<String> qry,ArrayList<String> title,ArrayList<String> meta ){
		  
			try {
				sentWithWeight = new HashMap<String, String>();
				ArrayList<String>  normalText = new ArrayList<String>();
				String [] q_arr = new String[qry.size()];
				
				for(int i=0; i<sents.size(); i++){
					normalText.add(sents.get(i));
				}
				 
				for(int i=0; i<sents.size(); i++){
					String s = sents.get(i).toLowerCase().trim();
					sents.set(i, s);
				}
				
				for(int i=0; i<qry.size(); i++){
					String s = qry.get(i).toLowerCase().trim();
					qry.set(i, s);
					q_arr[i] = s;
				}
				 qry = new ArrayList<String>();
				 for(String s : q_arr){
					 qry.add(s);
				 }
				
				 for(int i=0; i<title.size(); i++){
						String s = title.get(i).toLowerCase().trim();
						title.set(i, s);
					}
				for(int i=0; i<meta.size(); i++){
						String s = meta.get(i).toLowerCase().trim();
						meta.set(i, s);
					}
				int m=0;
				for(String sent : sents){
					double sent_weight = 0.0;
					double q_search_point=0.0;
					int find=-1;
					
					// Query Matching
					for(int i=0; i<qry.size(); i++){
						q_search_point=0.0;
						find=-1;
						
						if(!qry.get(i).equals("")){
							while((find = sent.indexOf(" "+qry.get(i).trim(), find +1))>=0){
								q_search_point += ((double)1 - ((double)(find+1) /(double) sent.length()))+(qry.size()-i);
							}
						}
						if(q_search_point > 0){
							sent_weight = sent_weight + (100 + (q_search_point*50));
						}
					}
					
					
					
					String [] q_arrs = qu.split(" ");
					
					if(q_arrs.length<=20){
						
						HashMap<Integer, ArrayList<String>> q_map = new HashMap<Integer,ArrayList<String>>();
						String [] arr_q = new String[qry.size()];
						
						for(int i=0; i<qry.size(); i++){
							arr_q[i] = qry.get(i).trim();
						}
						q_map = nGramString(arr_q);
					
						if(q_map.size()>1){
							for(int i=q_map.size(); i>1; i--){ 
								ArrayList<String> gram = q_map.get(new Integer(i));
								for(int j=0; j<gram.size(); j++){
									if(sent.contains(gram.get(j))){
										sent_weight = sent_weight + ((i-j)*1300);
									}
								}
							}
						}
						if(q_map.size()==1) {
							String [] arr_s = sent.split(" ");
							String gram = q_map.get(new Integer(1)).get(0).toString().trim();
							
							if(arr_s!=null && arr_s.length>0 && gram != null){
								for(String s:arr_s){
									if(s.startsWith(gram)){
										sent_weight = sent_weight + 1300;
									}
								}
							}
						}
					}
					else{
						q_search_point=0.0;
						find=-1;
						
						for(int i=0; i<qry.size(); i++){
							q_search_point=0.0;
							find=-1;
							
							if(!qry.get(i).equals("")){
								while((find = sent.indexOf(" "+qry.get(i).trim(), find +1))>=0){
									q_search_point += ((double)1 - ((double)(find+1) /(double) sent.length()))+(qry.size()-i);
								}
							}
							if(q_search_point > 0){
								sent_weight = sent_weight + (300 + (q_search_point*50));
							}
						}
						
					}
					
					// Title Matching
					q_search_point=0.0;
					find=-1;
					for(int i=0; i<title.size(); i++){
						q_search_point=0.0;
						find=-1;
						if(!title.get(i).equals("")){
							while((find = sent.indexOf(title.get(i), find +1))>=0){
								q_search_point += ((double)1 - ((double)(find+1) /(double)sent.length()))+(title.size()-i+1);
							}
						}
						sent_weight = sent_weight + (q_search_point * 2);
					}
					
					// Meta Matching 
					q_search_point=0.0;
					find=-1;
					for(int i=0; i<meta.size(); i++){
						q_search_point=0.0;
						find=-1;
						if(!meta.get(i).equals("")){
							while((find = sent.indexOf(meta.get(i), find +1))>=0){
								q_search_point += ((double)1 - ((double)(find+1) /(double)sent.length()))+(meta.size()-i+1);
							}
						}
						sent_weight = sent_weight + q_search_point;
					}
					
					String originalSent = "";
					if(normalText.get(m)!=null){
						originalSent += ""+normalText.get(m);
					}
			
					this.sentWithWeight.put(originalSent, ""+sent_weight);
			
					// A sentence that itself contains ## splits into more than two parts, so the
					// sort treats its weight as 0.
					sents.set(m, normalText.get(m)+"##"+sent_weight);
					m++;
				}
				
				// sort by weight, highest first
				for(int i=0; i<sents.size()-1;i++){
					// Exchange sort: after pass i, the largest remaining weight sits at position
					// i, and equal weights are not swapped.
					for(int j=i+1;j<sents.size();j++){
						double di=0,dj=0;
						String [] si = null,sj=null;
						
						if(sents.get(i)!=null && !sents.get(i).equals("") && sents.get(i).length()>0){
							si = sents.get(i).split("##");
						}
						if(sents.get(j)!=null && !sents.get(j).equals("") && sents.get(j).length()>0){
							sj=sents.get(j).split("##");
						}
						
						if(si!=null && si.length==2){
							di = Double.parseDouble(si[1].trim());
						}
						if(sj!=null &&sj.length==2){
							dj = Double.parseDouble(sj[1].trim());
						}
						if(di<dj){
							String tmp = sents.get(i);
							sents.set(i,""+sents.get(j));
							sents.set(j,""+tmp);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return sents;
	  }
	  
	  /**
	   * Escapes each space-separated token and wraps it in <b> when the raw token starts with a
	   * query word, comparing case-insensitively for "en" and exactly otherwise. Tags are added
	   * after escaping, so they stay markup. Runs of spaces survive, because empty tokens still
	   * get a trailing space.
	   */
	  public String highLight(String terms , ArrayList<String> qry_wrds, String language){
		  try {
				String []snp = terms.split(" ");
				terms="";
				
				for(String s: snp){
					String word = encodeText(s);
					
					for(String s2:qry_wrds){
						if(language.equals("en")){	
							if(s.toLowerCase().startsWith(s2.toLowerCase())){
								// s is wrapped as well, so any later query word is compared with
								// text that begins with "<b>".
								s = "<b>"+s+"</b>";
								word = "<b>"+word+"</b>";
							}
						}
						else{
							if(s.startsWith(s2)){
								s = "<b>"+s+"</b>";
								word = "<b>"+word+"</b>";
							}
						}
					}
					
					terms +=word+" ";
				}
				
				terms = terms.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  
		  return terms;
	  }
	  
	  /**
	   * Replaces &, <, > and double and single quotes with HTML entities; for example, a<b becomes
	   * a&lt;b.
	   */
	  private String encodeText(String s) {
		  StringBuilder sb = new StringBuilder(s.length());
		  for (char c : s.toCharArray()) {
			  switch (c) {
			  case '&': sb.append("&amp;"); break;
			  case '<': sb.append("&lt;"); break;
			  case '>': sb.append("&gt;"); break;
			  case '"': sb.append("&quot;"); break;
			  case '\'': sb.append("&#39;"); break;
			  default: sb.append(c);
			  }
		  }
		  return sb.toString();
	  }
	  
	  /**
	   * Returns start when the char at start is a space, else the next space after it, else start
	   * itself. When s is shorter than start, it returns the last space in s, or -1 if there is
	   * none.
	   */
	  public int chechNextSpaceOfString(String s,int start){
		  // Callers use the result as a substring bound, so cuts land on a space at or after the
		  // requested position. Example: in "ab cd ef" with start 4, the char is 'd', the next
		  // space is at 5, and 5 is returned. A start that equals the length or is negative makes
		  // charAt throw; the exception is printed and -1 is returned.
		  int pos = -1;
		  try {
				if(s.length() >= start) {
					
					if (s.charAt(start) == ' ') {
						return start;
					}

					pos = s.indexOf(" ", start);
					
					if (pos < 0) {
						pos = start;
					}
				}
				else {
					pos = s.lastIndexOf(" ");
				}
		} catch (Exception e) {
		  e.printStackTrace();
		}
		  return pos;
	  }
	  
	  /**
	   * Decides whether the meta description may replace the body. It returns false in three
	   * cases: a non-English description has more characters with codes up to 255 than above; the
	   * best body sentence outweighs the best description sentence; or the best description
	   * sentence contains none of the query words, which includes an empty query list. An
	   * exception, for instance arr_meta.get(0) on an empty list, is printed and true is returned.
	   */
	  public boolean isMetaJunkFree(String meta,String text,String lang,String qu,ArrayList<String> qry,ArrayList<String> title,ArrayList<String> metaKeyword){
		  
		  boolean b = true;
		  try {
				int eng=0 , othr=0;
				char []  meta_arr = meta.toCharArray();
				for(char c : meta_arr){
					int x = (int) c; 
					// Spaces fall on the up-to-255 side of this count.
					if(x<=255){
						eng++;
					}
					else{
						othr++;
					}
				}
				
				if(!lang.equals("en") && eng>othr){
					return false;
				}
				
				// calc for META
				double meta_point = 0;
				double text_point = 0;
				// Description and body are weighted with the same query, title and keyword lists,
				// so their top scores compare directly. These calls also reset sentWithWeight,
				// which sentanceWeight rebuilds later in modifySnippet.
				ArrayList<String> arr_meta = new SentenceExtraction(lang).extractSentence(meta, lang, true);
				
				// Call SentanceWeight
				arr_meta = sentanceWeightForMetaValidation(arr_meta, qu, qry, title, metaKeyword);
				if(arr_meta !=null && arr_meta.size()>0 && arr_meta.get(0)!=null && !arr_meta.get(0).equals("") && arr_meta.get(0).length()>0){
					String [] arr1 = arr_meta.get(0).split("##");
					if(arr1!=null && arr1.length==2){
						meta_point = Double.parseDouble(arr1[1].trim());
					}
				}
				
				
				ArrayList<String> arr_text = new SentenceExtraction(lang).extractSentence(text, lang, true);
				
				// Call SentanceWeight
				arr_text = sentanceWeightForMetaValidation(arr_text, qu, qry, title, metaKeyword);
				if(arr_text !=null && arr_text.size()>0 && arr_text.get(0)!=null && !arr_text.get(0).equals("") && arr_text.get(0).length()>0){
					String [] arr2 = arr_text.get(0).split("##");
					if(arr2!=null && arr2.length==2){
						text_point = Double.parseDouble(arr2[1].trim());
					}
				}
				
				if(text_point > meta_point){
					return false;
				}
				
				boolean flag = false;
				for(String s : qry){
					// The weighting call has lowercased qry in place, while entry 0 keeps its
					// original case and its "##weight" suffix.
					if(arr_meta.get(0).contains(s)){
						flag = true;
						break;
					}
				}
				if(!flag){
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		  
		  return b;
	  }
	  
	  /**
	   * Steps in order: extract the sections, choose description or body, split into sentences,
	   * weight them, take the top one, pad or cut it to about SNIPPET_CHARS_LENGTH characters,
	   * bold the query words and tidy the ending. Any exception is swallowed; the snippet then
	   * keeps its last value and is escaped if highlighting has not run.
	   */
	  public String modifySnippet(String text,String qu,String language){
		  	String snippet="";
		  	boolean highlighted = false;
		  	// Collects a plain-text trace of each step; it does not reach the returned snippet.
		  	String err="";
		  	String title = "";
			try {				
				// Refilled on every call. A language absent from this map makes indexOf(null)
				// throw when context is prepended, which leaves the unpadded top sentence.
				full_stop_map.put("bn", "।");  
				full_stop_map.put("en", "."); 
				full_stop_map.put("hi", "।");
				full_stop_map.put("ta", ".");
				full_stop_map.put("te", "."); 
				full_stop_map.put("mr", "।"); 
				full_stop_map.put("pa", "।");
				full_stop_map.put("gu", "।");
				full_stop_map.put("as", "।");
				full_stop_map.put("or", "।");
				
				
				ArrayList<String[]> units = new ArrayList<String[]>();
				ArrayList<String[]> units2 = new ArrayList<String[]>();
				
				// extract title
				 title = "";
				// Each section is the text between the first start tag and the first end tag. A
				// missing end tag gives index -1, substring throws, and the method returns an
				// empty snippet.
				title = ""+text.substring((text.indexOf(titleStartTag)+titleStartTag.length()), text.indexOf(titleEndTag));
				// The brackets form a character class, so the * inside is a literal asterisk. Each
				// listed character becomes one space, and runs are not merged.
				title=title.replaceAll("[  *]"," ");
				 err=err+"Title :"+title+"\n\n\n";
				
				// extract meta KeyWords	
				String metakeywords = "";
				metakeywords = ""+text.substring((text.indexOf(keywordStartTag)+keywordStartTag.length()), text.indexOf(keywordEndTag));
				metakeywords=metakeywords.replaceAll("[  *]"," ");
				 err=err+"MetaKeyWords :"+metakeywords+"\n\n\n";
								
				
				String metades="";
				metades=""+text.substring((text.indexOf(metaStartTag)+metaStartTag.length()), text.indexOf(metaEndTag));
				 err=err+"MetaDes :"+metades+"\n\n\n";
				
				
				// extract text
				String texts="";
				texts=""+text.substring((text.indexOf(contentStartTag)+contentStartTag.length()), text.indexOf(contentEndTag));
				 err=err+"text :"+text+"\n\n\n";
				
				
				//spilt query		
				ArrayList<String> qry_wrds = extraxtQueryOrMetaBySeperator(qu, " ", language);
				
				//split metaKeyword
				ArrayList<String> meta_wrds = extraxtQueryOrMetaBySeperator(metakeywords, ",", language);
				
				
				//split title
				ArrayList<String> title_wrds = extractTitle(title,language);
				
			  
				// valuation for Choosing meta Des and Contents
				boolean metaFlag = false;
				
				// The description is a candidate only when it is longer than 150 characters and
				// isMetaJunkFree accepts it; metaFlag is then passed on to sentence extraction.
				if(!metades.equals("") && metades.length()>150){
					
					metades=metades.replaceAll("[  *]"," ");
					//meta junkfree	
					if(isMetaJunkFree(metades,texts,language,qu,qry_wrds,title_wrds,meta_wrds)){
						texts = metades;
						metaFlag = true;
					}
					else{
						texts=texts.replaceAll("[  *]"," ");
					}
				}
				else{
					
					texts=texts.replaceAll("[  *]"," ");
					if(texts.equals("")){
						// Replaces empty content with a fixed sentence so that there is still text
						// to score.
						texts = "No Parse Text = No Snippet";
					}
				}
				err=err+"Meta Choosen :"+metaFlag+"\n\n\n";
				
				
				// sentence extraction
				ArrayList<String> sents = new ArrayList<String>();
				
				ArrayList<String> sents2 = new SentenceExtraction(language).extractSentence(texts, language, metaFlag);
				
				//ENG CHECK
				if(!language.equals("en")){
					// For other languages, a sentence is kept only when characters above code 255
					// plus spaces outnumber the other characters. For example, a sentence of 10
					// letters up to code 255 and 2 spaces is dropped. Unlike in isMetaJunkFree,
					// spaces count on the non-Latin side here.
					for(String s : sents2){
						int eng=0 , othr=0;
						char []  meta_arrss = s.toCharArray();
						for(char c : meta_arrss){
							int x = (int) c; 
							if(x<=255 && x!=32){
								eng++;
							}
							else{
								othr++;
							}
						}
						
						if(eng<othr){
							sents.add(s);
						}
					}
				}
				else{
					for(String s : sents2) {
						sents.add(s);
					}
				}
				
				// Call SentanceWeight
				sentanceWeight(sents, qu, qry_wrds, title_wrds, meta_wrds);
				
				// sentanceWeight has filled sentWithWeight and restored sents to its original
				// text. Each weight is looked up by the untrimmed sentence, and a sentence missing
				// from the map or with an unparsable weight scores 0.
				for(int i=0; i<sents.size(); i++){
					double sent_weigth = 0;
					String s = sents.get(i);
					
					try {
						if(s!=null && !s.equals("") && sentWithWeight.containsKey(s)){
							sent_weigth = Double.parseDouble(sentWithWeight.get(s));
						}
					} catch (Exception e) {
						sent_weigth = 0;
					}
					
					// Each unit holds the trimmed text, weight, original index and length, all as
					// strings.
					units.add(new String[]{sents.get(i).trim(),""+sent_weigth,""+i,""+sents.get(i).length()});
				}
				
				// units2 keeps the original sentence order for gathering neighbours, while units
				// is sorted by weight below.
				units2.addAll(units);
				
				// Only strictly greater weights swap, so units[0] ends up as the earliest sentence
				// with the top weight. An empty sentence list makes units.get(0) throw, which
				// gives an empty snippet.
				for(int j =0 ; j<units.size() -1; j++){

					for(int m = j+1; m<units.size(); m++) {
						String [] arr_units_j = units.get(j);
						String [] arr_units_m = units.get(m);
						
						if(Double.parseDouble(arr_units_j[1]) < Double.parseDouble(arr_units_m[1])) {

							units.set(j, arr_units_m);
							units.set(m, arr_units_j);
						}
					}
				}
				//for selecting top ranked sentence
				int top_seq = Integer.parseInt(units.get(0)[2]);
				 snippet = units.get(0)[0].trim();
				err = err+"Top Ranked Sentence :"+snippet+"\n\n\n";
				// snippet Length 300
				if(snippet.length() < SNIPPET_CHARS_LENGTH) {
					// Example: a 120-character top sentence leaves a rem_len of 180 for
					// neighbouring sentences.
					int rem_len = SNIPPET_CHARS_LENGTH - snippet.length() ;
					//post fixing
					if(top_seq==0){
						// First sentence: the following sentences are appended until the added
						// text passes rem_len, then cut at the next space after rem_len. "..." is
						// appended even when there is only one sentence.
						String post="";
						for(int i=1; i<units.size(); i++){
							String temp = units2.get(i)[0].trim();
							post += " "+temp;
							if((rem_len - post.length())<0){
								post = post.substring(0,chechNextSpaceOfString(post, rem_len));
								break;
							}
						}
						snippet += post + "...";
					}
					// prefixing
					else if (top_seq==units.size()-1){

						// Last sentence: the preceding sentences are prepended until they pass
						// rem_len, then the front is cut at a space so that roughly the last
						// rem_len characters remain.
						String pre="";
						for(int i=units.size()-2; i>=0; i--){
							String temp = units2.get(i)[0].trim();
							pre = temp+" "+pre;
							if((rem_len - pre.length())<0){
								pre = pre.substring(chechNextSpaceOfString(pre, pre.length()-rem_len));
								break;
							}
						}
						// Drops text up to and including the first terminator of the language, so
						// the prefix starts at a sentence boundary. With no terminator, indexOf
						// gives -1 and the whole prefix stays.
						pre = pre.substring(pre.indexOf(full_stop_map.get(language))+1);
						snippet = pre + snippet ;
					}
					else{
						// Middle sentence: the room is split into halves by integer division, so a
						// rem_len of 181 gives 90 each.
						int pre_rem = rem_len / 2;
						int post_rem = rem_len / 2;
						
						String post="";
						for(int i=top_seq+1; i<units.size(); i++){
							String temp = units2.get(i)[0].trim();
							post +=" "+temp;
							if((post_rem - post.length())<0){
								post = post.substring(0,chechNextSpaceOfString(post, post_rem));
								break;
							}
						}
						
						String pre="";
						for(int j=top_seq - 1; j>=0; j--){
							String temps = units2.get(j)[0].trim();
							pre = temps+" "+pre;
							if((pre_rem - pre.length())<0){
								pre = pre.substring(chechNextSpaceOfString(pre, pre.length()-pre_rem));
								break;
							}
						}
						pre = pre.substring(pre.indexOf(full_stop_map.get(language))+1);
						snippet = pre + snippet + post + "...";
					}
					
					snippet=highLight(snippet, qry_wrds,language);
					highlighted = true;
					// Merges neighbouring bold words into one run; for example, <b>river</b>
					// <b>bank</b> becomes <b>river bank</b>.
					snippet = snippet.replaceAll("</b> <b>", " ");
				}
				else if(snippet.length() == SNIPPET_CHARS_LENGTH) {
					snippet=highLight(snippet, qry_wrds,language);
					highlighted = true;
					snippet = snippet.replaceAll("</b> <b>", " ");	
				}
				else{
					snippet=highLight(snippet, qry_wrds,language);
					highlighted = true;
					snippet = snippet.replaceAll("</b> <b>", " ");
					err = err+"Sentence length > 300 \n\n\n";
					// Over-long sentences are cut after highlighting, so the 300-character limit
					// also counts tag characters, and the cut can fall inside a merged bold run.
					snippet = snippet.substring(0, chechNextSpaceOfString(snippet,SNIPPET_CHARS_LENGTH));
				}
				err = err+" B4 Last Modify snippet = "+snippet+"\n\n\n";
				
				// The last space-separated token is replaced by "..." unless it contains <b>. A
				// token that opens <b> without closing it gets </b> appended instead.
				if(snippet.contains(" ")){
					String temp = snippet.substring(snippet.lastIndexOf(" "));					
					if(!temp.contains("<b>")){
						snippet = snippet.substring(0,snippet.lastIndexOf(" "))+"...";
					}
					else if(temp.contains("<b>") && !temp.contains("</b>")) {
						snippet = snippet+"</b>";
					}
				}
				// Removes a leading "..."; indexOf returns 0 here, so exactly three characters are
				// removed.
				if(snippet.startsWith("...")){
					snippet = snippet.substring(snippet.indexOf("...")+"...".length());
				}
				 err= err+" AFTR Last Modify snippet = "+snippet+"\n\n\n";
				if(!snippet.contains("<b>"))
				{
				}
				
				
			} catch (Exception e) {
				
				// Exceptions end processing silently, and snippet keeps the value it had at that
				// point.
				String errs = "--------------Exception-----------------\n\n\n"+err+"--------------------------------------\n\n\n";
			}
			// highLight is the step that escapes text, so a snippet that never reached it is
			// escaped here instead.
			if (!highlighted) {
				snippet = encodeText(snippet);
			}
			// When a bold run is left open, the last space-delimited token loses its "..." and gets
			// "</b>..." instead. replace rewrites every occurrence of that token in the snippet.
			if (snippet.endsWith("...") && snippet.lastIndexOf("<b>") > snippet.lastIndexOf("</b>")){
				String t = snippet.substring(snippet.lastIndexOf(" ") + 1);
				String t2 = "";
				t2 = t.replace("...", "");
				t2 = t2+"</b>...";
				snippet = snippet.replace(t, t2);
			}
		
		  return snippet;
	  }
	
}
