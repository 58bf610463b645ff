package org.apache.nutch.analysis.gu;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Learns stem and suffix frequencies from a word list, then stems a word by picking the split
 * whose weighted log-frequency score is highest.
 */
public class hybridStemmer implements Serializable
{
	/**
	 * The fixed serialVersionUID lets stored trainings load as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private HashMap<String, Word> words;
	private HashMap<String, Integer> stems;
	private HashMap<String, Integer> suffixes;
	
	//stores known list of suffixes
	private HashSet<String> knownSuffixes;
	
	//knobs
	private int minStemSize=1;
	private double stemGain=0.5;
	private double suffixGain=0.5;
	
	
	// data structures needed for the stemming algorithm
	//@stems: Stores the stems and their frequencies as they occur in the words based on their current split
	//@suffixes: Stores the suffixes and their frequencies
	//@words: stores all the distinct words encountered during initialization. It contains the
	//frequency of occurrence of those words as well as its current split
	
	
	
	public hybridStemmer()
	{
		words = new HashMap<String, Word>();
		stems = new HashMap<String, Integer>();
		suffixes = new HashMap<String, Integer>();
		knownSuffixes = new HashSet<String>();
	}
	
	
	/**
	 * Keeps only signatures with at least two stems and at least two suffixes.
	 */
	public void createSignatures(String wordsFile){
		createSignatures(wordsFile, 1, 1);
	}
	
	public void createSignatures(String wordsFile,int stemFilterThreshold,int suffixFilterThreshold){
		System.out.println("Generating Signatures");
		try {
			FileInputStream fis=new FileInputStream(wordsFile);
			InputStreamReader isr=new InputStreamReader(fis,"UTF8");
			BufferedReader in=new BufferedReader(isr);
			
			try {
				
				//map of stem -> suffix set.  
				HashMap<String, TreeSet<String>> stem_suffixes=new HashMap<String, TreeSet<String>>();
				
				while(in.ready())
				{
					String word=in.readLine().trim();
					// Lines shorter than minStemSize are skipped, as in the training passes, so
					// only trained words are looked up.
					if(word.length()<minStemSize)
						continue;
					
					// Every word must already be in words from training; otherwise the lookup
					// yields null, the exception is printed and stems and suffixes stay
					// unfiltered.
					Word wordValue=words.get(word);
					String stem=word.substring(0, wordValue.currentSplit+1);
					String suffix=word.substring(wordValue.currentSplit+1);
					
					TreeSet<String> suffixes_list=stem_suffixes.get(stem);
					
					//if the stem is not present as a key in the hashmap
					if(suffixes_list == null)
					{
						//initialize a new TreeSet for storing all suffixes for a stem and add it in the HashMap
						suffixes_list=new TreeSet<String>();
						suffixes_list.add(suffix);
						stem_suffixes.put(stem, suffixes_list);
					}
					
					else{
						suffixes_list.add(suffix);
						stem_suffixes.put(stem, suffixes_list);
					}
					
				}
				in.close();
				
				//Map of suffixes_set corresponding to a list of stems
				HashMap<TreeSet<String>,TreeSet<String>> suffixes_stems = new HashMap<TreeSet<String>,TreeSet<String>>();
				
				// Stems are grouped by identical suffix sets. A TreeSet key compares by content,
				// so these sets must not change once they are used as keys.
				Iterator<Map.Entry<String, TreeSet<String>>> it = stem_suffixes.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<String, TreeSet<String>> entry = it.next();
					String key = entry.getKey();
					TreeSet<String> value = entry.getValue();
					
					//if this set of suffixes is encountered for first time
					TreeSet<String> new_stems = suffixes_stems.get(value);
					if(new_stems==null){
						new_stems = new TreeSet<String>();
						new_stems.add(key);
						suffixes_stems.put(value, new_stems);						
					}
					//this set of suffixes has been seeen before
					else{
						new_stems.add(key);
						suffixes_stems.put(value, new_stems);
					}
				}
				
				HashMap<String, Integer> tempStems = new HashMap<String, Integer>();
				HashMap<String, Integer> tempSuffixes = new HashMap<String, Integer>();
				// A group survives only when both its stem set and its suffix set are strictly
				// larger than the thresholds; with the default of 1, each needs at least two
				// members.
				Iterator<Map.Entry<TreeSet<String>,TreeSet<String>>> suffixesStemsIt = suffixes_stems.entrySet().iterator();
				while(suffixesStemsIt.hasNext()){
					Map.Entry<TreeSet<String>, TreeSet<String>> entry = suffixesStemsIt.next();
					TreeSet<String> sig_suffixes = entry.getKey();
					TreeSet<String> sig_stems = entry.getValue();
					
					//removing those candidate stems and suffixes which do not satisfy threshold values.
					if(sig_stems.size()>stemFilterThreshold && sig_suffixes.size()>suffixFilterThreshold){
						Iterator<String> stit = sig_stems.iterator();
						while(stit.hasNext()){
							String stem = stit.next();
							tempStems.put(stem, stems.get(stem));
						}
						
						Iterator<String> susit = sig_suffixes.iterator();
						while(susit.hasNext()){
							String suffix = susit.next();
							tempSuffixes.put(suffix, suffixes.get(suffix));
						}
					}
				}
				// Replaces the frequency maps outright, so stems and suffixes outside every
				// surviving group are dropped and later score as unseen in stem().
				stems = tempStems;
				suffixes = tempSuffixes;
			}
			catch(Exception e){
				e.printStackTrace();
				in.close();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}		
		
		
	}
		
	/**
	 * Adds weight i to the stem and suffix produced by splitting after index newSplit.
	 */
	private void increment(String word,int newSplit,int i){
		
		String stem=word.substring(0, newSplit+1);
		String suffix=word.substring(newSplit+1);
		
		Integer f=stems.get(stem);
		
		if(f==null)
			stems.put(stem,i);
		else
			stems.put(stem,f+i);
		
		//TODO: Check if we should increase the significance of suffixes
		f=suffixes.get(suffix);
		if(f==null)
			suffixes.put(suffix,i);
		else
			suffixes.put(suffix,f+i);
	}
	
	
	/**
	 * Missing keys are skipped; counts that reach zero stay as keys and score as unseen.
	 */
	private void decrement(String word,int newSplit,int i){
		
		String stem=word.substring(0, newSplit+1);
		String suffix=word.substring(newSplit+1);
		
		Integer f=stems.get(stem);
		if(f!=null)
			stems.put(stem,f-i);

		f=suffixes.get(suffix);
		if(f!=null)
			suffixes.put(suffix,f-i);
	}
	
	
	

	/**
	 * Returns the index of the last stem character, so the stem is word[0..split] and the suffix
	 * is the rest. Candidate stems are at least minStemSize long; e.g. minStemSize 2 and a
	 * 5-letter word try splits 1 to 4, where 4 keeps the whole word.
	 */
	private int getSplitMinStemSizeHandCrafted(String word){

		int length=word.length();
		// Words no longer than minStemSize are never split.
		if(length<=minStemSize)
			return length-1;
		int splitPosition=minStemSize-1;

		String stem=word.substring(0,minStemSize);
		String suffix=word.substring(minStemSize);

		Integer stFreq=stems.get(stem);
		Integer suFreq=suffixes.get(suffix);
		double maxHValue = multiplyAfterLog(stemGain,minStemSize,stFreq)+multiplyAfterLog(suffixGain,length-minStemSize,suFreq);

		for(int i=minStemSize;i<length;i++){

			stem=word.substring(0,i+1);
			suffix=word.substring(i+1);

			stFreq=stems.get(stem);
			suFreq=suffixes.get(suffix);
			double hValue = multiplyAfterLog(stemGain,i+1,stFreq)+multiplyAfterLog(suffixGain,length-i-1,suFreq);

			// Using >= gives a tie to the later split, favouring the longer stem.
			if(hValue>=maxHValue)
			{
				maxHValue=hValue;
				splitPosition=i;
			}
		}
		// If the winning suffix cannot be built from trained or known suffixes, the whole word
		// becomes its own stem.
		if(!isValidSuffix(word.substring(splitPosition+1)))
			return length-1;
		else
			return splitPosition;
	}
	
	private double multiplyAfterLog(double gain , int size, Integer freq){
	
		// An unseen or zero count scores far below any real count, so such a split wins only when
		// every candidate is unseen. A count of 1 scores 0, since log 1 is 0.
		if(freq==null || freq == 0)
			return -10000000000.0;
	
		// Longer parts weigh more; e.g. gain 0.5, size 3 and count 8 give 1.5 * ln 8, about 3.12.
		return gain*size*Math.log(freq);
	}
	

	public void store(String file) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
            // Writing the words map requires Word to be serializable as well.
            oos.writeObject(this);
            oos.close();
            System.out.println("Trained data saved to " + file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when reading or casting fails, so the caller has to check.
     */
    public static hybridStemmer retrieve(String file) {
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            hybridStemmer stemmer = (hybridStemmer) ois.readObject();
            ois.close();
            return stemmer;
        } catch (Exception e) {
            e.printStackTrace();
            return null ;
        }
    }
    
    /**
     * A missing argument or an unknown mode throws and falls through to the usage text.
     */
    public static void main(String[] args) {
        try{
        	if(args[0].equals("train"))
        	{
        		hybridStemmer s=new hybridStemmer();
            	
        		String inputFile=args[1];
        		String outputFile =args[2];
        		
        		String minimumStemSize=args[3];
        		String alphaValue=args[4];
        		
        		String suffixList=args[5];
        		
        		Integer minStemSize = 1;
        		double alpha = 0.5;
        		
        		try {
    				minStemSize = Integer.parseInt(minimumStemSize);
    			}
    			catch (Exception e) {
    				System.out.println("minimum stem size has to be a positive number");
    				return;
    			}
        		try {
        			alpha=Double.parseDouble(alphaValue);
    				// alpha becomes the stem gain and must lie in [0, 1]; minStemSize is checked
    				// only after it parses.
    				if(alpha<0 | alpha>1.0)
    				{
    					System.out.println("alpha has to be between 0 and 1.0");
    					System.exit(1);
    				}
    			}
    			catch (Exception e) {
    				System.out.println("alpha has to be between 0 and 1.0");
    				return;
    			}
        		if(minStemSize<1)
        		{
        			System.out.println("minimum stem size has to be a positive number");
        			return;
        		}
        		
        		s.initializeMinStemKnownSuffixes(inputFile, minStemSize, alpha, suffixList);
        		s.store(outputFile);
        	}
        	else if(args[0].equals("stem"))
        	{
        		try{
            		String inputFile=args[1];
            		String outputFile =args[2];
            		String trainedStemmer=args[3];
            		
            		FileInputStream fis=new FileInputStream(inputFile);
            		InputStreamReader isr=new InputStreamReader(fis,"UTF8");
            		BufferedReader in=new BufferedReader(isr);
            		
            		FileOutputStream fos = new FileOutputStream(outputFile,false);
            		Writer out = new OutputStreamWriter(fos, "UTF8");
            		
            		
            		System.out.println("Starting stemming of words in inputFile");
            		hybridStemmer s= retrieve(trainedStemmer);
            		if(s==null){
            			in.close();
            			out.close();
            			return;
            		}
            		try{
	            		while(in.ready())
	            		{
	            			String word = in.readLine().trim();
	            			if(word.equals(""))
	            				continue;
	            			// Each output line holds the input word, a space and its stem; blank
	            			// input lines are skipped.
	            			out.write(word+" "+s.stem(word)+"\n");
	            		}
            		}
            		catch (Exception e) {
            			in.close();
            			out.close();
						e.printStackTrace();
					}
            		in.close();
            		out.close();
            		
            		System.out.println("Result of stemming of words stored in outputFile");
            		
        		}
        		catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} 
        		
        	}
        	else
        		throw new Exception();
        }
        catch(Exception e){
        	System.out.println("Usage: train inputFile outputFile minimumStemSize alphavalue suffixList ");
        	System.out.println("inputFile:  File containing the words to be used for training. Each line must contain one word.");
        	System.out.println("outputFile: The file where the output of the training provided is to be stored");
        	System.out.println("minimumStemSize: The restriction minimum size of stems");
        	System.out.println("alphaValue: Fraction of weightage given to the stem frequency while stemming");
        	System.out.println("suffixList: File containing known gujarati suffixs");
        	System.out.println("\nOR\n");
        	System.out.println("Usage: stem <inputFile> <outputFile> <trainedGujaratiStemmerFile>");
        	System.out.println("inputFile:  File containing the words to be stemmed.");
        	System.out.println("outputFile: File where the stemmed words should be stored");
        	System.out.println("trainedGujaratiStemmerFile: File which was generated by training of the stemmer.");
        	
        }
    }
    
    /**
     * An empty word gets split -1 and yields an empty stem.
     */
    public String stem(String word) {
    	int split = getSplitMinStemSizeHandCrafted(word);
    	System.out.println(word+" "+ split);
    	System.out.println(word.substring(0,split+1));
    	return word.substring(0,split+1);
    }
    
    
    /**
	 * First loads the known suffixes and initializes the stems and suffixes by splitting each word
	 * at its best scoring split.
	 * Then it makes iterations on the words and if another split of the word results in a greater score(HValue)
	 * then the word is split based on the new split.
	 * These iterations continue until no split changes from the previous iteration.
	 * Finally the signatures are created to filter the stems and suffixes.
	 * 
	 * @param wordsFile List of words generated from the documents. It is assumed that each line of the file contains only 1 word.
	 * @param minStemSize The minimum stem size which can be created
	 * @param stemGain Weight of the stem frequency; the suffix gain is 1 - stemGain
	 * @param knownSuffixesFile File containing the known suffixes, one per line
	 */
	
	public void initializeMinStemKnownSuffixes(String wordsFile,int minStemSize,double stemGain,String knownSuffixesFile){

		this.minStemSize=minStemSize;
		
		this.stemGain = stemGain;
		// The two gains always sum to 1.
		this.suffixGain= 1-stemGain;
		System.out.println("Minimum Stem size fixed to "+this.minStemSize);
		System.out.println("Stem gain fixed to "+this.stemGain+" and suffix gain fixed to "+this.suffixGain);
		
		//used to store known suffixes in a hashset
		try{
			BufferedReader suffixesIn =new BufferedReader(new InputStreamReader(new FileInputStream(knownSuffixesFile),"UTF8"));
			try{
				while(suffixesIn.ready()){
					knownSuffixes.add(suffixesIn.readLine().trim());
				}
				System.out.println("Found "+knownSuffixes.size()+" known suffixes");
			}
			catch(Exception e){
				e.printStackTrace();
			}
			suffixesIn.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		//This code block does the actual task
		try {

			FileInputStream fis;
			InputStreamReader isr;
			BufferedReader in;
			fis = new FileInputStream(wordsFile);
			isr=new InputStreamReader(fis,"UTF8");
			in=new BufferedReader(isr);

			try {
				System.out.println("Started Training of Stemmer\nStarting 1st iteration");
				while(in.ready())
				{
					String word=in.readLine().trim();
					if(word.length()<minStemSize)
						continue;
					
					// A word seen again in this pass keeps its Word and adds to its frequency.
					Word wordValue=words.get(word);
					
					int newSplit=getSplitMinStemSizeHandCrafted(word);
					
					if(wordValue==null)
					{
						wordValue=new Word();
						increment(word,newSplit,1);
					}
					else{
						wordValue.freq+=1;
						if(wordValue.currentSplit==newSplit)
							increment(word,newSplit,1);
						else
						{
							// freq was already raised, so freq-1 is the count recorded under the
							// old split. All freq occurrences, including this one, move to the new
							// split.
							decrement(word,wordValue.currentSplit,wordValue.freq-1);
							increment(word,newSplit,wordValue.freq);
						}
					}
					wordValue.currentSplit=newSplit;
					wordValue.previousSplit=newSplit;
					
					words.put(word,wordValue);		
				}

				System.out.println("End of 1st iteration\nStarting 2nd Iteration");
				int cnt=2;
				
				//This loop continuously does the segmentation, until the segmentation is same as the previous segmentation
				while(true){

					// Each iteration rereads the words file from the start; the file drives the
					// order of processing and the words map is only a lookup.
					in.close();
					fis=new FileInputStream(wordsFile);
					isr=new InputStreamReader(fis,"UTF8");
					in=new BufferedReader(isr);

					while(in.ready()){
						String word=in.readLine().trim();
						if(word.length()<minStemSize)
							continue;
						//get the corresponding word value from the hashmap
						
						Word wordValue=words.get(word);
						
						int newSplit=getSplitMinStemSizeHandCrafted(word);
						
						// The word's whole frequency moves at once, so the counts always reflect
						// each distinct word's current split.
						if(wordValue.currentSplit!=newSplit){
							
							//removes this word's contribution from stems data structure
							decrement(word,wordValue.currentSplit,wordValue.freq);
							
							//adds this word's contribution to stems data structure
							increment(word,newSplit,wordValue.freq);
							
							wordValue.currentSplit=newSplit;
					
							words.put(word,wordValue);
						}
					}
					
					//After the nth iteration
					System.out.println("End of iteration "+cnt);
					cnt++;

					// checking for the convergence of the segmentation algorithm. If in this iteration
					// segmentation is same as that in previous iteration, it is considered converged
					in.close();
					fis=new FileInputStream(wordsFile);
					isr=new InputStreamReader(fis,"UTF8");
					in=new BufferedReader(isr);

					// The first pass stops at the first word whose split moved, after syncing it.
					// The next loop resumes from that point and syncs every remaining word, so
					// each iteration starts with previousSplit equal to currentSplit for all
					// words.
					boolean consitencyFlag=true;
					while(in.ready()){
						String word=in.readLine().trim();
						if(word.length()<minStemSize)
							continue;
						Word wordValue=words.get(word);
						if(wordValue.currentSplit!=wordValue.previousSplit)
						{
							consitencyFlag=false;
							wordValue.previousSplit=wordValue.currentSplit;
							break;
						}
						wordValue.previousSplit=wordValue.currentSplit;
					}

					while(in.ready()){
						String word=in.readLine().trim();
						if(word.length()<minStemSize)
							continue;
						Word wordValue=words.get(word);
						wordValue.previousSplit=wordValue.currentSplit;
					}

					if(!consitencyFlag)
						System.out.println("Continuing next iteration");
					else
					{
						// Signatures are built only once no split changes, using the default
						// thresholds.
						in.close();
						//generate signatures and filter unimportant stems and suffixes
						createSignatures(wordsFile);
						break;
					}
				}		
			}
			catch (Exception e) {
				e.printStackTrace();
				in.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// An unreadable words file ends main with the usage text, storing no empty training.
			throw new RuntimeException(e);
		}

		System.out.println("Training Complete");

	}

	/**
	 * A function to check whether the provided suffix is a valid one or not
	 */
	private boolean isValidSuffix(String suffix){
		
		//check whether the suffix itself is an existing suffix within itself
		if(suffixes.containsKey(suffix))
			return true;
		
		//it takes a substring from 1st character to the ith one & checks if that is a known suffix or not by searching it in hashset
		//If it is known, then make a recursive call for the rest of the string
		for(int i=1;i<suffix.length();i++){
			
			// A suffix is valid when it is a trained suffix, a known suffix, or a known suffix
			// followed by a valid remainder; e.g. with "ab" known and "c" trained, "abc" is valid.
			String subSuffix = suffix.substring(0,i);
			if(knownSuffixes.contains(subSuffix) && isValidSuffix(suffix.substring(i))){
				return true;
			}
		}
		
		if(knownSuffixes.contains(suffix)){
			return true;
		}
		
		return false;
		
	}
}
