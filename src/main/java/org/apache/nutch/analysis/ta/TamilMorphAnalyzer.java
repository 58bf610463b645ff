/*
 * Starts an external callMorph process in the MA subfolder of the Tamil resource folder and loads
 * a tab-separated word-to-root table from the same folder. getRoot answers from that table first;
 * otherwise it writes the word as one line to the process and reads one line back as the root. One
 * shared instance comes from getInstance, and finalize closes the process streams and destroys the
 * process.
 */
package org.apache.nutch.analysis.ta;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;

/**
 *  Provides an interface for the Tamil Morphological Analyzer
 */

public class TamilMorphAnalyzer {

    Process p;
    BufferedReader stdOutput; 
    BufferedWriter stdInput;
    public static TamilMorphAnalyzer tma;
    HashMap lookup = new HashMap();

        /** tamil resource directory */
    private String  tamilResourceDir  = null;


    public TamilMorphAnalyzer(Configuration conf){


                // The trailing slash is stripped so that "/MA" appends cleanly, e.g. "res/ta/"
                // becomes "res/ta/MA".
                String tamilResourceDir = conf.get("tamil_resource_dir", "./resource/ta/ta-files").replaceAll("/$", "");
                System.out.println("tamil resouce directory" + tamilResourceDir);


		// Records the last step reached, so the failure message shows which step threw.
		int i = 0;
		
		try{
		    String[] cmd = {"./callMorph"};
		    i = 1;
		    p = Runtime.getRuntime().exec(cmd, null, new File(tamilResourceDir + "/MA"));
		    i = 2;
		    stdOutput = new BufferedReader(new InputStreamReader(p.getInputStream()));
		    i = 3;
		    stdInput = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
		    i = 4;
		    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(tamilResourceDir + "/words2root_tamil.txt")));

		    lookup = new HashMap(450000);
		    String input;
		    while ((input = br.readLine()) != null)   {
				// Only lines with exactly one tab are kept; "a\tb\tc" splits into three parts and
				// is skipped.
				String[] arr = input.split("\\t");
				if(arr.length==2){
			    	lookup.put(arr[0],arr[1]);
				}
			}
			br.close();
		}
		catch(Exception ex){
		    System.out.println("Unable to initiate Process for MorphAnalyzer. i = " + i + ". Error: " + ex);
		}
    }

    /**
     * Later calls return the first instance whatever configuration they pass.
     */
    public static synchronized TamilMorphAnalyzer getInstance(Configuration conf){
		if(tma == null){
			tma = new TamilMorphAnalyzer(conf);
		}
		return tma;
    }

    /**
     * Synchronized so one caller's request line and reply line are not interleaved with another's.
     */
    public synchronized String getRoot(String word){
		String root = null;
		Object objRoot = null;
		if((objRoot = lookup.get(word)) != null){
			return (String)objRoot;
		}
	
		root = word;
		int i = 0;
		try{
	    	i = 1;
	    	stdInput.write(word+System.getProperty("line.separator"));
	    	i = 2;
	    	stdInput.flush();
	    	i = 3;
	    	root = stdOutput.readLine();
	    	i = 4;
		}
		catch(Exception ex){
	    	System.out.println("Tamil Morph Analyzer Exception. i = " + i + ". Error: " + ex);
	    	root = word;
		}
		// A null reply (end of stream) or an empty one falls back to the word itself; spaces are
		// removed, so "a b" becomes "ab".
		if(root != null && !root.equals("")){
	    	return root.replaceAll(" ", "");
		}
		else return word.replaceAll(" ","");
    } 

    @Override
    public void finalize(){
		if(p != null){
	    	try{
			if(p.getInputStream() != null){
		    	    p.getInputStream().close();
			}
			if(p.getOutputStream() != null){
			    p.getOutputStream().close();
			}
			if(p.getErrorStream() != null){
			    p.getErrorStream().close();
			}
			p.destroy();
	    	}
	    	catch(Exception e){
			System.out.println("Tamil Morph Analyzer Exception - Close Stream 2 - " + e);
	    	}
		}
    }
}
