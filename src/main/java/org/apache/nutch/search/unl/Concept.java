/*
 * Holds two public string fields, tam1 and tam2, and nothing else.
 */
package org.apache.nutch.search.unl;

public class Concept {
	public String tam1;
	public String tam2;

}
