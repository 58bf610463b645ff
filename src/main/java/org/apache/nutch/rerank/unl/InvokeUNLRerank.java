/*
 * Reranks results for a query by running a Nutch search on a background thread while the calling
 * thread expands and translates the query and runs the UNL search, then joins the thread and
 * merges the two lists. The background thread shares data with `process` only through the static
 * `queryString` and `nutch_result` fields. So `process` sets `queryString` before starting the
 * thread and reads `nutch_result` only after `join`. `main` takes the query from the first
 * argument and prints the size of the merged list.
 */
package org.apache.nutch.rerank.unl;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.nutch.search.unl.QueryExpansion;
import org.apache.nutch.search.unl.QueryTranslation;
import org.apache.nutch.unlrerank.UNLrerank;

public class InvokeUNLRerank implements UNLrerank, Runnable {
	rerank_UNL rerankObj = new rerank_UNL();
	public static String queryString = "";
	public static ArrayList nutch_result = new ArrayList();

	public static void main(final String args[]) {
		String query = new String();
		InvokeUNLRerank inv = new InvokeUNLRerank();
		try {
			query = args[0];
			queryString = query.trim();
			ArrayList al = inv.process(queryString);
			System.out.println("Size" + al.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList process(String qryString) {
		// Calls take turns: the query and the Nutch result below are static, and the UNL search reads
		// the latest translation, so a concurrent call would overwrite them.
		synchronized (InvokeUNLRerank.class) {
			queryString = qryString;
			// A fresh instance does the fetch. Its `run` reads the static `queryString` assigned
			// just above, so that assignment must come before `start`.
			Runnable nutchFetcher = new InvokeUNLRerank();
			Thread t = new Thread(nutchFetcher);
			t.start();


			QueryExpansion QE = new QueryExpansion();
		
			String expandedQuery = QE.processAll(qryString);
			System.out.println(qryString + "-      Expanded Query     -"
					+ expandedQuery);

			QueryTranslation q = new QueryTranslation();
			String translatedQuery = "";
			try {
				q.translateAll(expandedQuery);
				System.out.println("Translated Query" + translatedQuery);
			} catch (Exception e) {
				e.printStackTrace();
			}


			ArrayList unl_result = rerankObj.getUNLResult(qryString);


			try {
				// Waiting here makes sure the fetch thread has finished writing `nutch_result`
				// before the count and merge below read it.
				t.join();
			} catch (InterruptedException ex) {
				Logger.getLogger(InvokeUNLRerank.class.getName()).log(Level.SEVERE,
						null, ex);
			}
			long rerankstarttime = System.nanoTime();

			System.out.println("The number of nutch results is : "
					+ nutch_result.size());
			System.out.println("The number of unl results is : " + unl_result.size());

			ArrayList rerank_result = rerankObj.getRerankedURLs(unl_result,
					nutch_result);

			long rerankendtime = System.nanoTime();
			System.out.println("The time taken for reranking is : "
					+ (rerankendtime - rerankstarttime) / 1000000 + "m_seconds");


			// Clears the static Nutch list so the next call starts from an empty list.
			nutch_result = new ArrayList();
			unl_result = new ArrayList();
			System.gc();
			return rerank_result;
		}
		
	}

	/**
	 * Fetches the Nutch document details on a separate thread.
	 */
	@Override
	public void run() {
		// Replaces `nutch_result` with a new list. If the Nutch search fails, it becomes an empty
		// list rather than null.
		nutch_result = rerankObj.getNutchResult(queryString); // Data is fetched
		// from Nutch
		// Results

	}
}
