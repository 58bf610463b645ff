/*
 * Runs a query through the UNL search pipeline and keeps a small result cache. process returns the
 * cached result when the query is present and no debug flag is set. Otherwise it expands the query
 * with QueryExpansion, runs QueryTranslation on the expansion, searches, caches the result and
 * evicts one entry once the LRU stack passes ten. The cache table, LRU stack and DebugTool are
 * static, so all instances share them, and the UNL debug methods forward to that DebugTool.
 */
package org.apache.nutch.search.unl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

import org.apache.nutch.unl.UNL;

public class InvokeUNLSearch implements UNL {

	public static int value = 1;
	search_UNL searchObj = null;
	boolean searchSucceeded = false;
	
	public static double searchTime;
	/**
	 * Maps a trimmed query to its cacheResult; process and CacheManagement add and remove keys
	 * here and on the LRU stack together.
	 */
	public static Hashtable cachetable = new Hashtable<String, cacheResult>();
	/**
	 * The bottom holds the least recently pushed query and the top the latest; a cache hit moves
	 * its key to the top.
	 */
	public static Stack LRU = new Stack<String>();
	
	
	public static DebugTool dt ;
	public static boolean isExit=true; 
	/**
	 * Only the first construction after isExit is set creates the DebugTool and its tables; later
	 * instances reuse the static one until finishedDebugTool sets isExit again.
	 */
	public InvokeUNLSearch() {

		searchObj = new search_UNL();
		if(isExit) {
			dt = new DebugTool();

			dt.innerOutput = new Hashtable<String,String>();
			dt.innerModuleRank = new Hashtable<String,String>();
			dt.innerModuleTime = new Hashtable<String,Double>();
			dt.innerModuleCnt = new Hashtable<String,String>();

			dt.versionDetail = new Hashtable<String,String>();

			dt.output = new Hashtable<String,Hashtable<String,String>>();
			dt.time = new Hashtable<String,Hashtable<String,Double>>();
			dt.count = new Hashtable<String,Hashtable<String,String>>();
			dt.rank = new Hashtable<String,Hashtable<String,String>>();
			isExit=false;
		}
	}

	public static void main(String[] args) {
		String query = new String();
		ArrayList result = new ArrayList();
		InvokeUNLSearch inv = new InvokeUNLSearch();
		try {
			String str = "";
			 BufferedReader br = new BufferedReader(new FileReader(
					 "/root/query.txt"));

			while ((str = br.readLine()) != null) {

				query = str;
				result = inv.process(query.trim());
			 System.out.println(query);
			}
			 br.close();
					
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ArrayList process(String queryString) {
		ArrayList result = null;
		QueryExpansion QE = new QueryExpansion();
		 System.out.println("Entered query="+queryString);
		 System.out.println("cache table contains="+cachetable);
		  // The cache is bypassed while any of the three debug flags is on, so the debug tables
		  // are filled by a real run.
		  if(cachetable.containsKey(queryString.trim())&&!dt.debugQueryExp&&!dt.debugSearchRank&&!dt.debugQueryTranslation){
	    	 	   System.out.println(" query contain in cache="+queryString);
			      cacheResult res=(cacheResult)cachetable.get(queryString.trim());
				    res.setCounter(res.getCounter());
				    cachetable.put(queryString.trim(), res);
				    // Removing and then pushing moves the query to the top, out of the five-entry
				    // eviction window at the bottom.
				    LRU.remove(queryString.trim());
				     LRU.push(queryString.trim());
			     	result=res.getResult();
			     	System.out.println("Result"+result);
			     	
			     	return result;
	    	   }
		  else{
			  
			   String expandedQuery=QE.processAll(queryString);
			    QueryTranslation q=new QueryTranslation();
			     System.out.println("Entered query="+queryString);
			     	   // A translation failure is printed and does not stop the search below.
			     	   try{
			     	    q.translateAll(expandedQuery);
			     	   }catch (Exception e) {
			    			e.printStackTrace();
			    		  }
			     	   try{
			     		     
			     		   System.out.println("after trans searching query="+queryString);
			     		   // crc_UNLSearch receives the original query, not expandedQuery; an
			     		   // exception here leaves result null and searchSucceeded unchanged.
			     		   result = searchObj.crc_UNLSearch(queryString);
			     		
			     		 // An existing entry is kept; this branch meets one only when a debug flag
			     		 // forced the cache to be skipped.
			     		 if(!cachetable.containsKey(queryString.trim())){
						     	cacheResult res=new cacheResult();   	
						     	 res.setResult(result); //set result to cache
						    	 res.setCounter(res.getCounter());
						     	 cachetable.put(queryString.trim(), res); //put search query and corresponding result set in cache
						     	 LRU.push(queryString.trim()); //set search query in query LRU List for cache replacement policy
					     	 }
						  
			     		  // if the LRU list size is greater than 10 then call the cache replacement policy
			     		 if(LRU.size()>10){
			     			System.out.println("cache management is called...");
			     			 System.out.println("Before remove list contains:"+LRU);
								// Each miss pushes at most one key, so the stack reaches eleven
								// and one eviction brings it back to ten.
								CacheManagement.removeLeastReqFromcache(LRU);	
								System.out.println("after remove list contains:"+LRU);
							
					     	}
						  
							searchSucceeded = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
			 	}

		 // Files the current inner tables under this query; with expansion debugging on, initdebug
		 // installs new ones per query, so each query keeps its own set.
		 if(dt.debugQueryExp == true || dt.debugSearchRank == true|| dt.debugQueryTranslation== true ){
			 System.out.println("Welcome");
			  dt.output.put(queryString, dt.innerOutput);
			  dt.time.put(queryString, dt.innerModuleTime);
			  dt.count.put(queryString, dt.innerModuleCnt);
			  
			  dt.rank.put(queryString, dt.innerModuleRank);
		 }
		
	return result;

	}
		
	/**
	 * These interface methods forward to the shared DebugTool and return null instead of its
	 * slash-joined string.
	 */
	@Override
	public String debugQueryExpansionOutput(boolean debugQE,
			boolean singleWdwithanalyser, boolean singleWdwithoutanalyser,
			boolean multiWd) {
		dt.debugQueryExpansionOutput(debugQE, singleWdwithanalyser, singleWdwithoutanalyser, multiWd);
		return null;
	}

	@Override
	public String debugQueryTranslationOutput(boolean translation,
			boolean ActualQW, boolean expansion, boolean icliofCombination) {
		dt.debugQueryTranslationOutput(translation, ActualQW, expansion, icliofCombination);
		return null;
	}

	@Override
	public String debugSearchOutput(boolean Search, boolean Rank) {
		dt.debugSearchOutput(Search, Rank);
		return null;
	}

	@Override
	public void finishedDebugTool() {
		// Clears the flags and starts new tables now; the next constructed instance also creates a
		// fresh DebugTool.
		dt.finishedDebugTool();
		isExit = true;
		
	}

	@Override
	public Hashtable<String, Hashtable<String, String>> getOutput() {
		return dt.getOutput();
	}

	@Override
	public Hashtable<String, Hashtable<String, Double>> getTime() {
		return dt.getTime();
	}

	@Override
	public Hashtable<String, Hashtable<String, String>> getCount() {
		return dt.getCount();
	}
	
	@Override
	public Hashtable<String, Hashtable<String, String>> getRank() {
		return dt.getRank();
	}
	@Override
	public Hashtable<String, String> getVersion() {
		return null;
	}
	
}
