package org.apache.nutch.analysis.gu;

import java.io.Serializable;

/**
 * Class to count compound stem;
 * 
 * 
 */
class Word implements Serializable { // Word class implements
												// serializable

	private static final long serialVersionUID = 1L;

	/**
	 * -1 means no split point has been recorded yet.
	 */
	int currentSplit = -1;

	int previousSplit = -1;

	int freq = 1; // current freq of a compound at given split point
}
