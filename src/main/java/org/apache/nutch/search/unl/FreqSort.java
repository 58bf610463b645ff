package org.apache.nutch.search.unl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.apache.nutch.index.unl.CRC;

/**
 * Orders expanded concept pairs by their frequency in the knowledge base.
 */
public class FreqSort {

	/**
	 * Returns the CRCs most frequent first; equal frequencies keep their order. A pair reached
	 * from two query words (same concepts and relation) is kept once.
	 */
	public ArrayList getObjArray(ArrayList crcs) {
		ArrayList sorted = new ArrayList();
		HashSet seen = new HashSet();
		for (Object o : crcs) {
			CRC c = (CRC) o;
			if (seen.add(c.c1 + "\t" + c.rel + "\t" + c.c2)) {
				sorted.add(c);
			}
		}
		Collections.sort(sorted, new Comparator() {
			public int compare(Object a, Object b) {
				return ((CRC) b).freq - ((CRC) a).freq;
			}
		});
		return sorted;
	}
}
