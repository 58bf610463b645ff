/*
 * Declares one method that maps a query string between two named languages.
 */
package org.apache.nutch.dict;

public interface DictSearcher {
	public String[] IL2Engtranslation(String khoj, String fromlang, String tolang);
}
