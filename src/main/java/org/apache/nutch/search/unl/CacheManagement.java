/*
 * Evicts one cached query: each of the five bottom LRU entries passes its request counter to a
 * cacheResult, whose reported key is then removed from both the table and the stack.
 */
package org.apache.nutch.search.unl;

import java.util.ArrayList;
import java.util.Stack;

public class CacheManagement extends ArrayList {

	public static void removeLeastReqFromcache(Stack lruList) {

		cacheResult cache = new cacheResult();

		String key = "";
		int value = 0;
		// Needs five or more entries; process calls this only when the stack holds eleven.
		for (int i = 0; i < 5; ++i) {
			key = (String) lruList.get(i);
			value = getMinReqValue(key);
			cache.setMinvalue(value, key);
		}

		String rmKey = cache.getKey();
		InvokeUNLSearch.cachetable.remove(rmKey);

		lruList.remove(rmKey);
	}

	public static int getMinReqValue(String key) {
		cacheResult res = (cacheResult) InvokeUNLSearch.cachetable.get(key);
		return res.getCounter();
	}

}
