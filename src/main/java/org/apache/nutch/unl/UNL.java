package org.apache.nutch.unl;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The UNL search: a Tamil query is expanded, translated into UNL graphs and searched in the UNL
 * graphs of the documents. The debug calls switch on the output, time, count and rank tables of
 * each step, which are kept per query until finishedDebugTool.
 */
public interface UNL {

	/** Returns the ranked results of the query, each an Object[] whose first item is the URL. */
	public ArrayList process(String queryString);

	public String debugQueryExpansionOutput(boolean debugQE,
			boolean singleWdwithanalyser, boolean singleWdwithoutanalyser,
			boolean multiWd);

	public String debugQueryTranslationOutput(boolean translation,
			boolean ActualQW, boolean expansion, boolean icliofCombination);

	public String debugSearchOutput(boolean Search, boolean Rank);

	public void finishedDebugTool();

	public Hashtable<String, Hashtable<String, String>> getOutput();

	public Hashtable<String, Hashtable<String, Double>> getTime();

	public Hashtable<String, Hashtable<String, String>> getCount();

	public Hashtable<String, Hashtable<String, String>> getRank();

	public Hashtable<String, String> getVersion();
}
