package org.apache.nutch.searcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

public class LoadHin2EngDic {
	
	private Configuration conf;
	public String dictionary;
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static LoadHin2EngDic ld;
	
	public void setConf(Configuration conf) {
		this.conf = conf;
		// The default path is relative to the working directory. Changing the path later does not
		// reload the map.
		dictionary = conf.get("Hin2Eng_dictionary", "hin2eng.txt");
	}
	
	public Configuration getConf() {
		return this.conf;
	}
	
	HashMap hm = new HashMap(); // HashMap to store the correspondence between the Hindi and English words
	
	public LoadHin2EngDic() {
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
				// A line made only of tabs gives an empty array, and the exception that follows
				// ends loading.
				String words[] = str1.split("\t"); // extract inputs separated by tab
				
				for (int i = 1; i < words.length; i++) { // merging all the English word together
					
					// Translations are joined by single spaces, so "w\ta\tb" maps w to "a b".
					if (i != words.length - 1) {
						temp = temp.concat(words[i] + " ");
					} else if (i == words.length - 1) {
						temp = temp.concat(words[i]);
					}
				}
				
				// A repeated Hindi word keeps the value from its last line.
				hm.put(words[0], temp); // hm gets filled up the Hindi word as key and English words together as value
				
				str1 = in.readLine();
			
			}
			
		} catch (Exception e) {
			// Any failure, including a missing file, keeps the entries read so far.
			e.printStackTrace();
		}
	}
	
	public static LoadHin2EngDic getInstance() {
		if (ld == null) {
			ld = new LoadHin2EngDic();
		}
		
		return (ld);
	}
	
	public HashMap getMeaning() {
		// Returns the live map, so changes made by callers reach every user of the instance.
		return (hm);
	}
}
