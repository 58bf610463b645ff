package org.apache.nutch.searcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

public class LoadDictionary {
	
	private Configuration conf;
	public String dictionary;
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static LoadDictionary ld;
	
	public void setConf(Configuration conf)
	  {
	    this.conf = conf;
		
		// The default path is relative to the working directory. Changing the path later does not
		// reload the map.
		dictionary = conf.get("query.ben2eng", "ben2eng.txt");
	 }
	
	public Configuration getConf()
	  {
	    return this.conf;
	  }
	
	HashMap hm=new HashMap();  //HashMap to store the correspondence between the Bengali and English words
	
	public LoadDictionary() 
	{
		// Uses its own fresh configuration, so a conf given to setConf later has no effect on what
		// was loaded.
		Configuration conf = NutchConfiguration.create();
		setConf(conf);
		
		// Reading bengali to english dictionary from file
		
		try
		{	
			
                        BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(dictionary),"utf-8"));
				
			String str1=in.readLine();
			
		
			while(str1!=null)
			{
				
				String temp=new String();
				String words[]=str1.split("\t");
				
				for(int i=1;i<words.length;i++)  // merging all the English word together
				{
					// Translations are joined with no separator, so "w\ta\tb" maps w to "ab".
					temp=temp.concat(words[i]); 
					
				}
				// A line made only of tabs splits to an empty array and is skipped. A repeated
				// Bengali word keeps its last value.
				if(words.length>0)
					hm.put(words[0], temp);   // hm gets filled up the Bengali word as key and English words together as value
				
				str1=in.readLine();
			
			}
			in.close();
				
			
		}catch(Exception e)
        {
        	// Any failure, including a missing file, keeps the entries read so far.
        	e.printStackTrace();
        }
		
		
		
	}
	
	public static LoadDictionary getInstance()
	{
		if(ld==null)
			ld=new LoadDictionary();
		
		return(ld);
	}
	
	public HashMap getMeaning() {
		// Returns the live map, so changes made by callers reach every user of the instance.
		return(hm);
	}

}
