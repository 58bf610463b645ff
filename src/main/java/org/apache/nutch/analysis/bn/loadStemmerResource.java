/*
 * Loads the Bengali stemmer's word tables at construction time from five UTF-8 files in the
 * directory named by the bengali_stemmer_resource setting. Each table is a Hashtable keyed by a
 * line of its file. verbRoot maps each word to the '~' header line above it, and the other tables
 * map each line to itself.
 */
package org.apache.nutch.analysis.bn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

public class loadStemmerResource
{
	public Hashtable verbRoot = new Hashtable();
	public Hashtable verbRoot2 = new Hashtable();
	public Hashtable nounRoot = new Hashtable();
	public Hashtable nsuffix = new Hashtable();
	public Hashtable vsuffix = new Hashtable();
	
	private Configuration conf;
	
	
		public String bengaliResourceDir = null;
	
		
		public loadStemmerResource()		
		{
		// setConf ignores its argument and builds a new NutchConfiguration, so the directory
		// always comes from that setting. If the setting is unset, filePath is null and every path
		// starts with "null/".
		setConf(conf);
			String root = "";
			String temp = "";

			String nounsufFileName = "nounsuffix";
			String verbsufFileName = "verbsuffix";
			String verbRootFileName = "verbRoot";
			String nounRootFileName = "nounRoot";
			String verbRootFileNameNew = "verbRoot2";
			String filePath = bengaliResourceDir;
			
			try 
			{
				// All five readers are opened before any reading, so one missing file leaves every
				// table empty. The exception is printed, and the object is still built.
				BufferedReader nsufBr = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + "/" + nounsufFileName), "UTF-8"));
				BufferedReader vsufBr = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + "/" + verbsufFileName), "UTF-8"));
				BufferedReader verbRootBr = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + "/" + verbRootFileName), "UTF-8"));
				BufferedReader nounRootBr = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + "/" + nounRootFileName), "UTF-8"));
				BufferedReader verbRootBr2 = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + "/" + verbRootFileNameNew), "UTF-8"));
				
				 // Lines starting with '~' name the root for the following entries
				 while ((temp = verbRootBr.readLine()) != null)
				 {
				   if (temp.length() != 0)
				   {
				    if (temp.charAt(0) == '~')
				     root = temp + "";
				    else
				    verbRoot.put(temp, root);
				   }
				 }
				
				 // Unlike the verbRoot loop, these loops also store empty lines as keys.
				 while ((temp = nounRootBr.readLine()) != null)
					 nounRoot.put(temp, temp);

				 while ((temp = verbRootBr2.readLine()) != null)
					 verbRoot2.put(temp, temp);
				 
				 while ((temp = nsufBr.readLine()) != null)
					 nsuffix.put(temp, temp);

				 while ((temp = vsufBr.readLine()) != null)
					 vsuffix.put(temp, temp);

				 nsufBr.close();
				 vsufBr.close();
				 nounRootBr.close();
				 verbRootBr.close();
				 verbRootBr2.close();	
			} 
			
			catch (Exception e) 
			{	
			  e.printStackTrace(System.out);
			}   
			
			 
		}
	public void setConf(Configuration conf) {
		conf = NutchConfiguration.create(); 
		this.conf = conf;
		
		   
		this.bengaliResourceDir=conf.get("bengali_stemmer_resource");
	}
	
	public Configuration getConf() {
	return this.conf;
		
    }
	
   }
