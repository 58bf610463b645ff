package org.apache.nutch.searcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

//Marathi to Hindi  dictionary is loaded
public class LoadMar2HinDic {
	
	private Configuration conf;
	public String dictionary;
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static LoadMar2HinDic ld;
	
	public void setConf(Configuration conf) {
		this.conf = conf;
		// The default path is relative to the working directory. Changing the path later does not
		// reload the map.
		dictionary = conf.get("Mar2Hin_dictionary", "mar2hin.txt");
	}
	
	public Configuration getConf() {
		return this.conf;
	}
	
	HashMap hm = new HashMap(); // HashMap to store the correspondence between Marathi and Hindi words
	
	public LoadMar2HinDic() {
		Configuration conf = NutchConfiguration.create();
		// Uses its own fresh configuration, so a conf given to setConf later has no effect on what
		// was loaded.
		setConf(conf);
		
		// Reading marathi to hindi dictionary from file
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dictionary), "utf-8"));
			String str1 = in.readLine();
			
			while (str1 != null) {
				String temp = new String();
				// A line made only of tabs gives an empty array, and the exception that follows
				// ends loading.
				String words[] = str1.split("\t"); // extract inputs separated by tab
				
				for (int i = 1; i < words.length; i++) { // merging all the hindi word together
					// Hindi words are joined by single spaces, so "w\ta\tb" maps w to "a b". A
					// repeated Marathi word keeps its last value.
					if (i != words.length - 1) {
						temp = temp.concat(words[i] + " ");
					} else if (i == words.length - 1) {
						temp = temp.concat(words[i]);
					}
				}
				// hm gets filled up the Marathi word as key and hindi words together as value
				hm.put(words[0], temp);
				str1 = in.readLine();
			}
			in.close();
		} catch(Exception e) {
        	// Any failure, including a missing file, keeps the entries read so far.
        	e.printStackTrace();
        }
	}
	
	public static LoadMar2HinDic getInstance() {
		if (ld == null) {
			ld = new LoadMar2HinDic();
		}
		return (ld);
	}
	
	public HashMap getMeaning() {
		// Returns the live map, so changes made by callers reach every user of the instance.
		return (hm);
	}
}
