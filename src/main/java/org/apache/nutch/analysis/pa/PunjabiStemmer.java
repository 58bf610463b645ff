/*
 * Looks up each term's root in a dictionary map taken from StemWrapper for a given path, returning
 * the term unchanged when it has no entry. One shared instance is built lazily by getInstance.
 */
package org.apache.nutch.analysis.pa;

import in.cdacnoida.nlp.StemWrapper;

import java.io.BufferedReader;
import java.util.HashMap;

public class PunjabiStemmer 
{
	HashMap dictMap = new HashMap();
	BufferedReader buff = null;
	String s2 = "null";
	String [] s3 = null;
	String [] last = null;
	private StringBuffer sb = new StringBuffer();
	private int	substCount = 0;
	
	public static PunjabiStemmer pstem;
	
	public PunjabiStemmer(String dictPath)
	{
		this.dictionary(dictPath);
	}
	
	public static PunjabiStemmer getInstance(String dictPath)
	{
		// Only the first call loads a dictionary; later calls return that instance and ignore
		// their dictPath.
		if(pstem==null)
			return PunjabiStemmer.pstem=new PunjabiStemmer(dictPath);
		return pstem;
	}
	
	// Returns the dictionary root of the term, or the term itself if it has no entry
	public String stem(String term)
	{
		String root_term= new String(term);
		String []exception={"Sorry", " No Match Found"};
		String []original_input=new String[2];
		original_input[0]=term;
		// The lookup needs an exact key match, with no trimming or case folding.
		if(dictMap.containsKey(root_term))
		{
			return (String)dictMap.get(root_term);
		}
		else
		{
			return root_term;
		}
	}
	
	public void dictionary(String dictPath)
	{
		dictMap=StemWrapper.getInstance(dictPath)._dictMap;
	}

}
