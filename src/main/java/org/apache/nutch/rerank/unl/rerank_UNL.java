/*
 * Collects two result lists for a query and merges them: Nutch hits as two-element {url, summary}
 * string arrays, and UNL search URLs as strings. The Nutch search is capped at the number of
 * entries in a serialized URL map, which `get_url` loads into the static `fileList`.
 * `getRerankedURLs` puts first the Nutch entries whose URL appears in the UNL list, in UNL order,
 * and then appends the remaining Nutch entries in their Nutch order.
 */
package org.apache.nutch.rerank.unl;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.search.unl.search_UNL;
import org.apache.nutch.searcher.Hit;
import org.apache.nutch.searcher.HitDetails;
import org.apache.nutch.searcher.Hits;
import org.apache.nutch.searcher.NutchBean;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.Summary;
import org.apache.nutch.util.NutchConfiguration;

public class rerank_UNL implements Serializable {
	
	search_UNL searchObj = new search_UNL();
	public static Hashtable<String, String> fileList = new Hashtable<String, String>();

	/**
	 * Loads the `Hashtable` serialized at `search_UNL.URL_MAP` into the static `fileList`. On any
	 * exception the previous contents are kept and returned.
	 */
	public Hashtable get_url() {
		try {
			FileInputStream fis = new FileInputStream(search_UNL.URL_MAP);
			ObjectInputStream ois;
			ois = new ObjectInputStream(fis);
			fileList = (Hashtable) ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}

	public ArrayList getNutchResult(String query_nutch) {
		ArrayList nutchURLs = new ArrayList();
		try {
			Configuration conf = NutchConfiguration.create();
			NutchBean bean = new NutchBean(conf);
			get_url();
			Query query = Query.parse(query_nutch, "ta", "ta", conf);
			Hits hits = bean.search(query, fileList.size());
			// Takes at most as many hits as there are mapped files. For example, 50 total hits
			// with 20 map entries yields 20 entries, and an empty map yields an empty list.
			int length = (int) Math.min(hits.getTotal(), fileList.size());
			Hit[] show = hits.getHits(0, length);
			HitDetails[] details = bean.getDetails(show);
			Summary[] summaries = bean.getSummary(details, query);

			for (int i = 0; i < length; i++) {
				String docDetail_nutch[] = new String[2];
				docDetail_nutch[0] = details[i].getValue("url");
				docDetail_nutch[1] = summaries[i].toString();

				nutchURLs.add(docDetail_nutch);

			}
			bean.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return nutchURLs;
	}

	public ArrayList getUNLResult(String query_nutch) {
		ArrayList unlURLs = searchObj.crc_UNLSearch(query_nutch);
		ArrayList unllist = new ArrayList();
		// A null search result gives an empty list. Otherwise each row's first element is taken as
		// the URL.
		if (unlURLs != null) {
			for (int i = 0; i < unlURLs.size(); i++) {
				Object row[] = (Object[]) unlURLs.get(i);

				unllist.add(row[0].toString());
			}
		}
		return unllist;
	}

	/**
	 * Example: UNL [b, a] and Nutch [a, c, b]. The first pass gives [b, a], and the last pass
	 * appends c, giving [b, a, c]. UNL URLs with no Nutch entry are dropped.
	 */
	public ArrayList getRerankedURLs(ArrayList unlURLs, ArrayList nutchURLs) {
		ArrayList reRankedURLs = new ArrayList();
		for (int i = 0; i < unlURLs.size(); i++) {
			String unl_url = (unlURLs.get(i)).toString();
			for (int j = 0; j < nutchURLs.size(); j++) {
				String nutch_url[] = (String[]) nutchURLs.get(j);
				if (unl_url.equals(nutch_url[0])) {
					reRankedURLs.add(nutch_url);
					System.out.println("URL"+nutch_url[0].toString());
					System.out.println("Snippet"+nutch_url[1].toString());
					// Stops at the first Nutch entry with this URL. A URL repeated in the UNL list
					// adds that same entry again.
					break;
				}
			}
		}
		System.out.println("Matching Finished");

		for (int i = 0; i < reRankedURLs.size(); i++) {
			String nutch_url[] = (String[]) reRankedURLs.get(i);
			System.out.println("URL"+nutch_url[0]);
			System.out.println("Snippet"+nutch_url[1]);
		}  
		
		for (int i = 0; i < nutchURLs.size(); i++) {
			boolean check = true;
			String nutch_url[] = (String[]) nutchURLs.get(i);
			// The size is read once before the inner loop, so entries appended in this pass are
			// not compared against each other.
			int reRankedSize = reRankedURLs.size();
			for (int j = 0; j < reRankedSize; j++) {
				String reRankedURL[] = (String[]) reRankedURLs.get(j);
				if (nutch_url[0].equals(reRankedURL[0])) {
					System.out.println("I am Matching");
					check = false;
					break;
				}
			}
			if (check) {
				reRankedURLs.add(nutch_url);
			}
		}

		return reRankedURLs;
	}
}
