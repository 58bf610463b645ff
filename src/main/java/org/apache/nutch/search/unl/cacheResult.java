package org.apache.nutch.search.unl;

import java.util.ArrayList;

/**
 * One cached query: its search result and the number of times it was requested. As the cache
 * policy's scratch object it also keeps, of the keys offered to setMinvalue, the one with the
 * smallest counter.
 */
public class cacheResult {

	private int counter = 0;
	private ArrayList result;
	private int minvalue = Integer.MAX_VALUE;
	private String key;

	public int getCounter() {
		return counter;
	}

	/**
	 * Counts one more request on top of the count read with getCounter, which is how the cache
	 * calls it on every store and hit.
	 */
	public void setCounter(int counter) {
		this.counter = counter + 1;
	}

	public ArrayList getResult() {
		return result;
	}

	public void setResult(ArrayList result) {
		this.result = result;
	}

	/**
	 * Keeps key when its value is below the smallest seen so far; on a tie the key offered first
	 * stays.
	 */
	public void setMinvalue(int value, String key) {
		if (this.key == null || value < minvalue) {
			minvalue = value;
			this.key = key;
		}
	}

	/** The key with the smallest counter offered to setMinvalue. */
	public String getKey() {
		return key;
	}
}
