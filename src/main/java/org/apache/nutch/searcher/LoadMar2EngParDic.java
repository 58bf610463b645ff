package org.apache.nutch.searcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

//Marathi to English Parallel 
//A text file containing Marathi to English Word to word translations is loaded in HashMap hm
public class LoadMar2EngParDic {
	
	private Configuration conf;
	
	public String dictionary;
		
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static LoadMar2EngParDic ld;
	
	
	public void setConf(Configuration conf)
	  {
	    this.conf = conf;
		
		// The default path is relative to the working directory. Changing the path later does not
		// reload the map.
		dictionary = conf.get("Mar2Eng_Par_dictionary", "mar2eng_par.txt");
	 }

	  
	  public Configuration getConf()
	  {
	    return this.conf;
	  }
	
	HashMap hm=new HashMap();  //HashMap to store the correspondence between the Marathi and English words
	
	public LoadMar2EngParDic() 
	{
		Configuration conf = NutchConfiguration.create();
		// Uses its own fresh configuration, so a conf given to setConf later has no effect on what
		// was loaded.
		setConf(conf);
		
		// Reading marathi to english dictionary from file
		
		try
		{	
			
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dictionary),"utf-8"));
			
			String str1=in.readLine();
			
			while(str1!=null)
			{
				
				String temp=new String();
				// A line made only of tabs splits to an empty array, and the exception that
				// follows ends loading.
				String words[]=str1.split("\t");
				
				for(int i=1;i<words.length;i++)  // merging all the English word together
				{
					
					// English words are joined with no separator, so "w\ta\tb" maps w to "ab".
					temp=temp.concat(words[i]); 
					
					
				}
				// A repeated Marathi word keeps the value from its last line.
				hm.put(words[0], temp);   // hm gets filled up the Marathi word as key and English words together as value
				
				str1=in.readLine();
				
			}
				
			
		}catch(Exception e)
        {
        	// Any failure, including a missing file, keeps the entries read so far.
        	e.printStackTrace();
        }
		
		
		
	}
	
	public static LoadMar2EngParDic getInstance()
	{
		if(ld==null)
			ld=new LoadMar2EngParDic();
		return(ld);
	}
	
	public HashMap getMeaning() {
		
		// Returns the live map, so changes made by callers reach every user of the instance.
		return(hm);
	}

}
