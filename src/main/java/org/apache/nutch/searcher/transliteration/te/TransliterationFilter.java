package org.apache.nutch.searcher.transliteration.te;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.StringTokenizer;

/**The class TransliterationFilter adds null characters in the query input
 * and outputs the transliterated query
 */
public class TransliterationFilter {

	/**
	 * The method adds null characters in the query input
	 * and writes it in a temporary file called nulltest
	 * @param word
	 * The input query
	 * @param nulltest
	 * The temporary file, made for one transliteration
	 */
   public void addNull(String word, File nulltest)
   {
	  try{
		
		// Writes nulltest, overwriting it. The file holds B, then one
		// character per line. A NULL line goes between two adjacent characters that both lie
		// strictly between 2324 and 2366, where the first is not 2306, 2307 or 2381 and the second
		// is not 2381. A % line follows if the last character qualifies, then E. For three
		// qualifying characters a, b, c the file reads B a NULL b NULL c % E.
		BufferedWriter output=new BufferedWriter(new FileWriter(nulltest));
		output.write("B\n");
		int length=word.length();
		
		  int flag1=1;
		  int flag2=1;
		  
		  for(int i=0;i<length;i++) {
	   	      char ch1=word.charAt(i);
	   	      int chval1=(int)ch1;
	   	      if(i+1<length){
	   	      char ch2=word.charAt(i+1);
	   	      int chval2=(int)ch2;
	   	         
	   	      if(chval1!=2306 && chval1!=2307 && chval1!=2381 && chval2!=2381 
   	         && chval1>2324 && chval1<2366 && chval2>2324 && chval2<2366)
	   	         { 
	   	     	    output.write(word.charAt(i)+"\n");
	   	  	        output.write("NULL\n");
	   	  	        
	   	  	    }//end if
	   	   	       
	   	      else{
	   	    	  
	   	    	output.write(word.charAt(i)+"\n");
	   		      
	    	  } //end else   
	   	      } //end if
	   	      else        {      
	   	          output.write(word.charAt(i)+"\n");
	   	       }  
	   	      }//end for
	     
	    	  // An empty word has no last character, so it gets no % line.
    	      int chval=length>0 ? (int)word.charAt(length-1) : 0;
	    	  
    	     if(chval!=2306 && chval!=2307 && chval!=2381 && chval>2324 && chval<2366)
   	         {
	    	 output.write("%\n");
	   	     }
    	     
	    output.write("E\n"); 
	    output.close();
	} catch (Exception e) {
		System.err.println("File input error");
		
	}
	
	 return;

   }
  
   /**
    * The method converts the crf_test output into 
    * appropriate format.
    * @param br which is a BufferedReader
    * 
    * @return String
    */
   public String Output(BufferedReader br)
   {
   	
   // Parses crf_test output and skips the first line. Each non-empty line adds its second column
   // to the current word. An empty line ends the word and skips one more line.
   int iter=1,num=0;
   String temp=null;
   String output="";
   String str="";
   String words="";
	   	
   	// At most 1000 lines are kept, because a further line throws inside the try and reading stops
   	// with the lines read so far.
   	String string[]=new String[1000];
   	try{
   		 int j=0;
   	
	  while (( temp= br.readLine()) != null) {
	            string[j]=new String(temp);
	            num++;
	            j++;
	  }
   	}catch(Exception e){
	   	System.out.println("Cannot open File");
   	}
	
	  while (iter<num ) 
	  {
		  // readLine strips line breaks, so an empty line gives -1 here and ends the current word.
		  if(string[iter].compareTo("\n")!=-1)
		  {  	
		  		try{
		  		//keep the second column of the line
		  		StringTokenizer st=new StringTokenizer
		  							(string[iter]);
		  		st.nextToken();
		  		str=st.nextToken();
		  		output+=str;
			  		      
   		  		iter++;
   		  	}catch(Exception e1)
   		  	{
   		  		System.out.println("If"+e1);
   		  		iter++;
   		  	}	  						
		  }
		  else
		  {
		   try{
				  str="";
				  
				  for (int i=0;i<output.length();i++)		//drop the NULL, B and E markers
				  {
				    // Every N, U, L, B and E character is removed, not only whole marker lines.
				    if(output.charAt(i)!='N' && output.charAt(i)!='U' && output.charAt(i)!='L' && output.charAt(i)!='B' && output.charAt(i)!='E')
				    {
					   str+=output.charAt(i);
					}
				  }
				  
				  words+=(str+" ");
				  
				  output="";
				  
				  iter+=2;
			
		   }catch(Exception e2){
			   	System.out.println("else");
		   	}
		  }
	  
	 }
  
  return words;
} //end function  

/**
 * The method writes the query into a temporary file
 * and runs crf_test on it to get the transliterated output
 * @param input which is the input query
 * 
 * @return String
 */

   public String transliteration(String input){
  	  
  		String terms=input;
  		
  		// seenTerms is created empty on every call, so only the _NE suffix decides the branch below, and
  		// the check in the else branch never returns the empty string.
  		HashSet seenTerms = new HashSet(); 
  		
  		 Process p1;
  		 String s = null;
  		 String query="";
  		 File nulltest=null;
	  try
	  {
	  	if (terms.endsWith("_NE") && !seenTerms.contains(terms)) {
          
		seenTerms.add(terms);
	    terms = terms.substring(0, terms.indexOf("_NE"));  
	     String hinword=new String();
	     hinword="";
	     for(int j=0; j<terms.length(); j++){
	    	 char ch=terms.charAt(j);
	    	 int charval=(int)ch;
	    	
	    	 if (charval==3142 || charval==3086 || charval==3090) { //short E/O have no direct Devanagari counterpart, use the next code point
	    		 charval=charval+1;
	    	 }
	    	 //shift from the Telugu block to the Devanagari block
	    	 charval=charval-768;
	    	 char c=(char)charval;
	    	 String hinstr=Character.toString(c);
	    	 hinword =hinword+hinstr;
	     }
	    
	     nulltest=File.createTempFile("nulltest", null);
	     addNull(hinword, nulltest);
	     
	     // crf_test must be on the PATH, the model path is relative to the working directory, and
	     // -n 2 requests the two best labelings.
	     p1=Runtime.getRuntime().exec("crf_test -n 2 -m ./resource/transliteration_models/mod30 "+nulltest.getPath());
		
	     BufferedReader stdInput = new BufferedReader(
	       new InputStreamReader(p1.getInputStream()));
	     BufferedReader stdError = new BufferedReader(
		       new InputStreamReader(p1.getErrorStream()));
	      while ((s = stdError.readLine()) != null) {
              System.out.println(s);
            }
	    String words=Output(stdInput);
	    
	    query  +=words; 
	    query=query.toLowerCase();
	    // An empty result falls back to the original input.
	    if(query.length()>0)
	    {   
	    return query;
	    }
	    else{
	    	return input;
	    }
	    }//if
	    	
	    else
	     {
	    	if(seenTerms.contains(terms))
	    	{
	    		return "";
	    	}
	    	else
	    	{	
	    		return input;
	    	
	    	}
		 }//else    
	  	} //end try
		catch(IOException e) {
			System.out.println("exception happened - here's what I know: ");
		    e.printStackTrace();
		    return input;
		}
		finally {
			if(nulltest!=null)
				nulltest.delete();
		}
	  
	  }//end function

}
