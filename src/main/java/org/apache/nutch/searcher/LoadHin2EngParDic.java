package org.apache.nutch.searcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

//Hindi to English Parallel
//A text file containing Hindi to English Word to word translations is loaded in HashMap hm
public class LoadHin2EngParDic {
	
	private Configuration conf;
	public String dictionary;
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static LoadHin2EngParDic ld;
	
	public void setConf(Configuration conf) {
		this.conf = conf;
		// The default path is relative to the working directory. Changing the path later does not
		// reload the map.
		dictionary = conf.get("Hin2Eng_Par_dictionary", "hin2eng_par.txt");
	}
	
	public Configuration getConf() {
		return this.conf;
	}
	
	HashMap hm = new HashMap(); // HashMap to store the correspondence between the Hindi and English words
	
	public LoadHin2EngParDic() {
		// Uses its own fresh configuration, so a conf given to setConf later has no effect on what
		// was loaded.
		Configuration conf = NutchConfiguration.create();
		setConf(conf);
		
		// Reading hindi to english dictionary from file
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dictionary), "utf-8"));
			
			String str1 = in.readLine();
			
			while (str1 != null) {
				
				String temp = new String();
				// A line made only of tabs splits to an empty array, and the exception that
				// follows ends loading.
				String words[] = str1.split("\t");
				
				// merging all the english word together
				for (int i = 1; i < words.length; i++) {
					
					// English words are joined with no separator, so "w\ta\tb" maps w to "ab".
					temp = temp.concat(words[i]); 
				}
				
				 // hm gets filled up the hindi word as key and English words together as value
				hm.put(words[0], temp);
				
				str1 = in.readLine();
				
			}
		} catch(Exception e) {
        	// Any failure, including a missing file, keeps the entries read so far, and the
        	// constructor still returns.
        	e.printStackTrace();
        }
	}
	
	public static LoadHin2EngParDic getInstance() {
		if (ld == null) {
			ld = new LoadHin2EngParDic();
		}
		
		return(ld);
	}
	
	public HashMap getMeaning() {
		// Returns the live map, so changes made by callers reach every user of the instance.
		return(hm);
	}

}
