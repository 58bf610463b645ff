/*
 * Keeps the switches and result tables for debug output of query expansion, query translation and
 * search in static fields, so every instance and the other classes share one copy. The setters
 * store flags and return them joined by slashes; the getters print a table's size and return the
 * table. Outer tables map a query string to its inner tables, which InvokeUNLSearch.process files
 * under that query. finishedDebugTool switches everything off and installs new empty tables.
 */
package org.apache.nutch.search.unl;

import java.util.Hashtable;

public class DebugTool {

	public static boolean qexp_Multiword ;
	public static boolean qexp_SinglewordWithAnalyzer ;
	public static boolean qexp_SinglewordWithoutAnalyzer ;
	public static boolean debugQueryExp ;
	
	
	public static boolean debugQueryTranslation ;
	public static boolean qtrans_ActualQW ;
	public static boolean qtrans_expansion ;
	public static boolean qtrans_icliofCombination ;
	
	public static boolean debugSearch ;
	public static boolean debugSearchRank ;
	
	/**
	 * The tables are null until InvokeUNLSearch's constructor or finishedDebugTool assigns them;
	 * the constructor below does not create them.
	 */
	public static Hashtable<String,Hashtable<String,String>> rank ;
	public static Hashtable<String,String> innerModuleRank ;
	
	public static Hashtable<String,Hashtable<String,String>> output ;
	public static Hashtable<String,String> innerOutput;
	
	public static Hashtable<String,Hashtable<String,Double>> time ;
	public static Hashtable<String,Double> innerModuleTime ;
	
	public static Hashtable<String,Hashtable<String,String>> count ;
	public static Hashtable<String,String> innerModuleCnt ;
	
	
	public static Hashtable<String,String> versionDetail;
	 
	/**
	 * Because the fields are static, this resets the flags for every user at once; the tables are
	 * left as they are.
	 */
	public DebugTool(){
		qexp_Multiword = false;
		qexp_SinglewordWithAnalyzer = false;
		qexp_SinglewordWithoutAnalyzer = false;
		debugQueryExp = false;
		
		debugQueryTranslation= false;
		qtrans_ActualQW = false;
		qtrans_expansion = false;
		qtrans_icliofCombination = false;
		
		debugSearch = false;
		debugSearchRank = false;
	}
	
	/**
	 * Example: arguments (true, false, true, false) set the four flags and return
	 * "true/false/true/false".
	 */
	public String debugQueryExpansionOutput(boolean debugQE,
			boolean singleWdwithanalyser, boolean singleWdwithoutanalyser,
			boolean multiWd) {
		
		debugQueryExp = debugQE;
		qexp_SinglewordWithAnalyzer= singleWdwithanalyser;
		qexp_SinglewordWithoutAnalyzer =singleWdwithoutanalyser ;
		qexp_Multiword = multiWd;

		System.out.println("Debug Tool : "+debugQueryExp+"/"+qexp_SinglewordWithAnalyzer+"/"+qexp_SinglewordWithoutAnalyzer+"/"+qexp_Multiword);
		
		return debugQueryExp+"/"+qexp_SinglewordWithAnalyzer+"/"+qexp_SinglewordWithoutAnalyzer+"/"+qexp_Multiword;
	}

	public String debugQueryTranslationOutput(boolean translation,
			boolean ActualQW, boolean expansion, boolean icliofCombination) {
		// Same slash-joined form as above, without the console print.
		debugQueryTranslation = translation;
		qtrans_ActualQW = ActualQW;
		qtrans_expansion = expansion;
		qtrans_icliofCombination = icliofCombination;
		return debugQueryTranslation+"/"+qtrans_ActualQW+"/"+qtrans_expansion+"/"+qtrans_icliofCombination;
	}

	public String debugSearchOutput(boolean Search, boolean Rank) {
		debugSearch = Search;
		debugSearchRank = Rank;
		return debugSearch+"/"+debugSearchRank;
	}
	
	/**
	 * Each getter prints the table size first, so it throws NullPointerException if the table was
	 * never assigned.
	 */
	public Hashtable<String, Hashtable<String, String>> getOutput() {
		System.out.println("***Get Output***"+output.size());
		return output;
	}

	public Hashtable<String, Hashtable<String, Double>> getTime() {
		System.out.println("***getTime***"+time.size());
		return time;
	}

	public Hashtable<String, Hashtable<String, String>> getCount() {
		System.out.println("***getCount***"+count.size());
		return count;
	}

	public Hashtable<String, Hashtable<String, String>> getRank() {
		System.out.println("***getCount***"+rank.size());
		return rank;
	}

	public Hashtable<String, String> getVersion() {
		System.out.println("***getVersion***"+versionDetail.size());
		return versionDetail;
	}

	/**
	 * Replaces the tables with new ones instead of clearing them, so a table obtained earlier from
	 * a getter keeps its old entries.
	 */
	public void finishedDebugTool() {
		qexp_Multiword = false;
		qexp_SinglewordWithAnalyzer = false;
		qexp_SinglewordWithoutAnalyzer = false;
		debugQueryExp = false;
		
		debugQueryTranslation= false;
		qtrans_ActualQW = false;
		qtrans_expansion = false;
		qtrans_icliofCombination = false;
		
		debugSearch = false;
		debugSearchRank = false;
		
		DebugTool.rank = new Hashtable<String,Hashtable<String,String>>();
		DebugTool.innerModuleRank = new Hashtable<String,String>();
		
		DebugTool.output = new Hashtable<String,Hashtable<String,String>>();
		DebugTool.innerOutput = new Hashtable<String,String>();
		
		DebugTool.time = new Hashtable<String,Hashtable<String,Double>>();
		DebugTool.innerModuleTime = new Hashtable<String,Double>();
		
		DebugTool.count = new Hashtable<String,Hashtable<String,String>>();
		DebugTool.innerModuleCnt = new Hashtable<String,String>();
		
		
		DebugTool.versionDetail = new Hashtable<String,String>();
	}
	
	
	public static void main(String args[]){
		System.out.println("Demo ");
	}



}
