/*
 * Scores text against a naive Bayes model read from a tab-separated file and returns the best
 * label's log score. The constructor fills the static Configuration with resource paths and copies
 * the model path into tourism_health. Every static method reads those fields, so a Classify must
 * be constructed first. NaiveBayesClassifier loads the model, splits the text into tokens and
 * drops stop words through RemoveStopWords. It then hands the remaining words to CalculateProb,
 * which sums log probabilities per label and passes them to findmax.
 */
package org.apache.nutch.scoring;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;

public class Classify
{
    /**
     * Shared by all static methods; it is null until the first Classify is constructed, and each
     * new instance replaces it.
     */
    public static Configuration conf;
	public static String tourism_health;

	public Classify() {

		conf = new Configuration();
		setConf(conf);
		tourism_health = conf.get("tourism_health");
	}

	/**
	 * Overwrites these keys on the given configuration, so earlier values for them are lost; the
	 * paths resolve against the working directory.
	 */
	public void setConf(Configuration conf) {
		conf.set("tourism_health","./resource/common/tourism_health");
		conf.set("bengali_stop_words", "./resource/bn/stop_words_bn.txt");
		conf.set("english_stop_words", "./resource/en/stop_words_en.txt");
		conf.set("hindi_stop_words", "./resource/hi/stop_words_hi.txt");
		conf.set("marathi_stop_words", "./resource/mr/stop_words_mr.txt");
		conf.set("punjabi_stop_words", "./resource/pa/stop_words_pa.txt");
		conf.set("tamil_stop_words", "./resource/ta/stop_words_ta.txt");
		conf.set("telugu_stop_words", "./resource/te/stop_words_te.txt");
	}

	public Configuration getConf() {
		return this.conf;
	}

	/**
	 * Model layout: line one holds the labels, line two their priors, and line three a per-label
	 * count used for unseen words, all tab-separated; each later line is word, label, value.
	 * Counts maps each word to a map from label to that value string.
	 */
	public static double NaiveBayesClassifier(String test)
	{
		String [] labels = {"",""};
		String [] prior = {"",""};
		String [] terms= {"",""};
		String str="";
		String [] tem;
		Map Counts = new HashMap();	
					
        try
        {
			BufferedReader in = new BufferedReader(new FileReader(tourism_health));
			str = in.readLine();
			labels=str.split("\t");
			str = in.readLine();
			prior=str.split("\t");
			str = in.readLine();
			terms=str.split("\t");			
			while((str = in.readLine())!=null)
			{
				tem=str.split("\t");
				// A word seen again gets this label added to its existing map, so one word can
				// carry a value for each label.
				if(Counts.containsKey(tem[0])){
					Map temp = new HashMap();
					temp = (HashMap)Counts.get(tem[0]);
					temp.put(tem[1],tem[2]);
					Counts.put(tem[0],temp);
				}
				else{
					Map values = new HashMap();
					values.put(tem[1],tem[2]);
					Counts.put(tem[0],values);
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			System.out.println("Error in Classifier == "+e);
		}
		// Splits on runs of whitespace and punctuation.
		String delims = "[\\s\\p{Punct}]+";
		String [] words = test.split(delims);
		String [] fin_words = RemoveStopWords(words);
		return CalculateProb(fin_words, Counts, labels, prior, terms);		
	}
	
	/**
	 * Works in log space: each label starts at ln(prior) and adds ln of each word's value, so
	 * priors and values must be positive. A known word needs an entry for every label, or the
	 * lookup yields null and parsing it throws.
	 */
	public static double CalculateProb(String [] words, Map Counts, String [] labels, String [] prior, String [] terms)
	{
		double [] pr= new double[prior.length];
		int iter=0;
		for(iter = 0;iter< prior.length;iter++)
		{
			Float f = new Float(prior[iter]);
			pr[iter]=Math.log(f.doubleValue());
		}
		for(int i =0;i<words.length;i++)
		{
			if(Counts.containsKey(words[i]))
				for(int j = 0;j<labels.length;j++)
				{
					String s=(String)((HashMap)Counts.get(words[i])).get(labels[j]);				
					Double d = new Double(s);
					pr[j]+=Math.log(d);
				}
			else
				for(int j = 0;j<labels.length;j++)
				{
					// An unseen word adds ln(1/(count + number of words)); for example, a count of
					// 100 and 5 words adds ln(1/105), which is about -4.654, to that label.
					Double d = new Double(terms[j]);
					double frac=1/(d + words.length);
					pr[j]+=Math.log(frac);
				}
		}
		return findmax(pr,labels);
	}
	
	/**
	 * Returns the largest value in pr rather than a label, and never less than -9999, since that
	 * is the starting maximum; labels is not read.
	 */
	public static double findmax(double [] pr,  String [] labels)
	{
		double max=-9999;
		int index=0;
		for(int i = 0;i<pr.length;i++)
		{
			if(pr[i]>=max)
			{
				max= pr[i];
				index=i;
			}
		}
		return max;
	}
	
	/**
	 * Reads the whole file, lowercases it, splits it on whitespace and punctuation, and keeps each
	 * distinct token once as a key of vocab before removing stop words; the result order follows
	 * HashMap iteration and is unspecified.
	 */
	public static String [] ExtractWords(String file)
	{
		String string="";
		String str="";
		String delims = "[\\s\\p{Punct}]+";
		HashMap vocab = new HashMap();
		try
        {
			BufferedReader in = new BufferedReader(new FileReader(file));
			while((str = in.readLine())!=null){
				string = string+str;
			}
			in.close();
		}	
		catch (IOException e)
		{
			System.out.println("Error in Classify function ExtractWords == "+e);
		}
		string = string.toLowerCase();
		String [] words = string.split(delims);
		for(int i = 0;i<words.length;i++)
		{
			if(!vocab.containsKey(words[i]))
			{
				vocab.put(words[i],"word");
			}
		}
		Set s = vocab.keySet();
		String [] final_words = (String[])(s.toArray(new String[s.size()]));		
		s.toArray(final_words);
		return RemoveStopWords(final_words);
	}
	
	/**
	 * Joins the English, Bengali, Telugu, Marathi and Hindi lists named in conf into one
	 * space-separated string. An unreadable list is reported and skipped, so filtering goes on
	 * with the rest.
	 */
	public static String [] RemoveStopWords(String [] final_words)
	{
		String string="";
		String str="";
		String delims = "[\\s\\p{Punct}]+";
		try
        {
			BufferedReader in = new BufferedReader(new FileReader(conf.get("english_stop_words")));
			while((str = in.readLine())!=null){
				string = string+str+" ";
			}
			in.close();
		}	
		catch (IOException e)
		{
			System.out.println("Error in Classify function RemoveStopWords_english == "+e);
		}
		try
        {
			BufferedReader in = new BufferedReader(new FileReader(conf.get("bengali_stop_words")));
			while((str = in.readLine())!=null){
				string = string+str+" ";
			}
			in.close();
		}	
		catch (IOException e)
		{
			System.out.println("Error in Classify function RemoveStopWords_bengali == "+e);
		}
		try
        {
			BufferedReader in = new BufferedReader(new FileReader(conf.get("telugu_stop_words")));
			while((str = in.readLine())!=null){
				string = string+str+" ";
			}
			in.close();
		}	
		catch (IOException e)
		{
			System.out.println("Error in Classify function RemoveStopWords_telugu == "+e);
		}
		try
        {
			BufferedReader in = new BufferedReader(new FileReader(conf.get("marathi_stop_words")));
			while((str = in.readLine())!=null){
				string = string+str+" ";
			}
			in.close();
		}	
		catch (IOException e)
		{
			System.out.println("Error in Classify function RemoveStopWords_marathi == "+e);
		}
		try
        {
			BufferedReader in = new BufferedReader(new FileReader(conf.get("hindi_stop_words")));
			while((str = in.readLine())!=null){
				string = string+str+" ";
			}
			in.close();
		}	
		catch (IOException e)
		{
			System.out.println("Error in Classify function RemoveStopWords_hindi == "+e);
		}
		int flag=0;
		// Each input word is compared with every stop word, so the cost grows with both list
		// sizes. Surviving words become map keys, which also drops duplicates.
		String stop_words[] = string.split(delims);
		Map m = new HashMap();
		for(int i = 0;i<final_words.length;i++)
		{
			flag=0;
			for(int j = 0;j<stop_words.length;j++)
			{
				if(final_words[i].equals(stop_words[j]))
				{
					flag=1;
					break;
				}
			}
			if(flag==0)
			{
				m.put(final_words[i],"words");
			}
		}
		Set s = m.keySet();
		String [] words = (String[])(s.toArray(new String[s.size()]));		
		s.toArray(words);
		return words;
	}	
}
