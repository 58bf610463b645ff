/*
 * Runs an external named-entity tagging script as a child process, writes the input text to its
 * standard input and gathers its standard output line by line. For Tamil, the text is
 * transliterated from Unicode to IITK before it is sent, and each returned line is turned back
 * into Unicode, keeping any tag after the last "/" as it is. The no-argument constructor loads a
 * Nutch configuration through setConf, which sets the Tamil resource directory.
 */
package org.apache.nutch.parse.cml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.analysis.ta.Iitk2UnicodeConverterTamil;
import org.apache.nutch.analysis.ta.cpCodeConverterTamil;
import org.apache.nutch.util.NutchConfiguration;

public final class Ner {
	private String tamilResourceDir = null;	
	private Configuration conf;
	
	/** Sets the configuration. */
	  public void setConf(Configuration conf) {
	    this.conf = conf;
	    // Falls back to a relative default when the key is unset.
	    this.tamilResourceDir = conf.get("tamil_resource_dir", "./resource/ta/ta-files");
	    // remove last trailing "/" from the string
	    this.tamilResourceDir = this.tamilResourceDir.replaceAll("/$", "");
	  }

	  /** Returns the configuration. */
	  public Configuration getConf() {
	    return conf;
	  }
	  
	  public Ner() {
		    Configuration conf = NutchConfiguration.create();
		    setConf(conf);
		  }
	
	/**
	 * Returns the script's output lines joined with the platform line separator, or null if any
	 * step throws.
	 */
	public String tag(String input,String lang) {
		// convert Tamil input from Unicode to IITK transliteration for the NER script
		
			if (lang.equalsIgnoreCase("ta")) {
				input = new cpCodeConverterTamil().convertUnicodeToIitk(input);
			}
			
			Iitk2UnicodeConverterTamil iitk2uni = new Iitk2UnicodeConverterTamil();
			
		try{
			String[] cmd;
			String path="";
			// Only the exact lower-case "en" picks the English shell script; every other code,
			// "EN" included, goes to the Perl script with the code as its argument.
			if (lang.equals("en")) {
				cmd = new String[] {"sh","NER-English.sh"};
				path = "./resource/NER/English-NER";
			}else {
			cmd = new String[]{"perl","NERExt.pl",lang};
			path = "./resource/NER/";
				}
			
			// The working directory is set so the script names in cmd resolve relative to it.
			Process pr_ner =Runtime.getRuntime().exec(cmd,null,new File(path));
			
			
			BufferedReader stdOutput = new BufferedReader(new InputStreamReader(pr_ner.getInputStream()));
			final BufferedReader stdError = new BufferedReader(new InputStreamReader(pr_ner.getErrorStream()));
			// the script's warnings are read off (and dropped) on their own thread, so a full error
			// pipe cannot stall it while its output is read below
			new Thread() {
				public void run() {
					try { while (stdError.readLine() != null); } catch (Exception e) {}
				}
			}.start();
			
			// give input text to the NER process
			BufferedWriter stdInput = new BufferedWriter(new OutputStreamWriter(pr_ner.getOutputStream()));
			stdInput.write(input + System.getProperty("line.separator"));
			stdInput.flush();
			// Closing stdin signals end of input, so the script can finish and the read loop below
			// can reach end of stream.
			stdInput.close();
			
			String output = "";
			String out ="";
			while((out = stdOutput.readLine())!= null) {
				// split off the tag after the last "/"
				String[] tokenSplit = out.split("/(?=[^/]*$)");
				if (lang.equalsIgnoreCase("ta")) {
					// A line with no slash has no tag and is converted whole.
					if(tokenSplit.length == 1){
						out = iitk2uni.convertIitkToUnicode(out.trim());
					}
					else {
						out = iitk2uni.convertIitkToUnicode(tokenSplit[0].trim()) + "/" + tokenSplit[1];
						}
					out = new String(out.getBytes(), "UTF-8");
					}
					
					// The first line is stored without a leading separator.
					if (output != null && !output.equals("")) {
						output = output + System.getProperty("line.separator") + out;
					}else {
						output = out;
					}
				}
			// Waits for exit only after stdout is fully read, so a full output pipe cannot block
			// the script.
			pr_ner.waitFor();
			try{
					if(pr_ner.getInputStream() != null){
						pr_ner.getInputStream().close(); 
						}
					if(pr_ner.getOutputStream() != null){
						pr_ner.getOutputStream().close(); 
						}
					if(pr_ner.getErrorStream() != null){
						pr_ner.getErrorStream().close(); 
						}
					pr_ner.destroy();
				}catch(Exception e) {
					System.out.println("Tamil Morph Analyzer Exception - Close Stream 2 - "+e);
				}
			
			stdOutput.close();
			stdError.close();
			stdInput.close();
			return output;
	}catch(Exception ex) {
		System.out.println("Exception caught at Ner: " + ex);
		ex.printStackTrace();
		return null;
	}	
	
   }

}
