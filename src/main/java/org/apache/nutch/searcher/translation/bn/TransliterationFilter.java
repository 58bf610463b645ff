/*
 * Transliterates a Bengali term marked with the "_NE" suffix by running the external crf_test tool
 * on it. transliteration is the entry point: it strips the suffix, calls addNull to write the term
 * into a temporary input file, runs crf_test on that file, and passes the tool's standard output
 * to Output, which joins the predicted labels into words. The temporary file is deleted in a
 * finally block. The set field is shared across calls on one instance and makes a repeated term
 * return an empty string.
 */
package org.apache.nutch.searcher.translation.bn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.StringTokenizer;

public class TransliterationFilter
{
	/**
	 * Holds every "_NE" term that transliteration has accepted on this instance. A later call with
	 * the same term returns "" at once and does not run crf_test again.
	 */
	HashSet set = new HashSet();

	// Writes the word one character per line, with NULL markers between consonants, as input for crf_test
	public void addNull(String word, File nulltest)
	{
		try
		{
			// transliteration passes this file, made for the call, to crf_test.
			BufferedWriter out = new BufferedWriter(new FileWriter(nulltest));
			out.write("B\n");
			int length=word.length();
			for(int i=0;i<length;i++)
			{
				int flag1=1,flag2=1;
				char ch1=word.charAt(i);
				int chval1=(int)ch1;
				if(i+1<length)
				{
					char ch2=word.charAt(i+1);
					int chval2=(int)ch2;
					// NULL follows a character only when it and the next one both lie in
					// 2453..2493 (the Bengali consonants) and neither is 2509.
					if(chval1==2434||chval1==2435||chval1==2509||chval2==2509||(chval1<=2452)||(chval1>=2494)||(chval2<=2452)||(chval2>=2494))
					{
						out.write(word.charAt(i)+"\n");
					}
					else
					{
						out.write(word.charAt(i)+"\n");
						out.write("NULL\n");
					} 	
				}
				else
					out.write(word.charAt(i)+"\n");
			}
			// An empty word has no last character and gets no % marker.
			int chval=length>0 ? (int)word.charAt(length-1) : 0;
			// The % marker is added only when the last character lies in 2453..2493.
			if(chval==2434||chval==2435||chval==2509||(chval<=2452)||(chval>=2494));
			else
				out.write("%\n");
			out.write("E\n");
			out.close();
		}
		catch(Exception e)
		{
			// A write failure is only reported here. transliteration still passes the file, which
			// may be partial, to crf_test.
			System.err.println("File input error");
		}
	}
	public String Output(BufferedReader br)
	{
		// Starts at 1, so the first line read from the tool is never parsed.
		int iter=1;
		int num=0;
		String output="";
		String words="";
		String temp=null;
		String text="";
		String[] lines = new String[1000];
		try
		{
			int j=0;
			while((temp=br.readLine())!=null)
			{
				temp=new String(temp);
				lines[j]=temp;
				num++;
				j++;
			}
		}
		catch(Exception e)
		{
			System.out.println("Cannot open File");
		}
		while(iter<num)
		{
			// readLine strips line ends, so a blank line compares as "" against "\n" and gives -1,
			// because it is one character shorter. That blank line closes a word. Other lines take
			// this branch and add their label to output.
			if(lines[iter].compareTo("\n")!=-1)
			{
				try
				{
					text="";
					StringTokenizer st=new StringTokenizer(lines[iter]);
					// skip the input column, keep the predicted label
					st.nextToken();
					text=st.nextToken();
					output=output+text;
					iter++;
				}
				catch(Exception e1)
				{
					// A line with fewer than two tokens throws in nextToken, and the line is
					// skipped.
					System.out.println("If"+e1);
					iter++;
				}
			}
			else
			{
				try
				{
				    text="";
					for(int i=0;i<output.length();i++)
					{
						// Removes each N, U, L, B and E character from the joined labels. For
						// example, labels B, ka, NULL, E join to "BkaNULLE" and leave "ka".
						if(output.charAt(i)=='N'||output.charAt(i)=='U'||output.charAt(i)=='L'||output.charAt(i)=='B'||output.charAt(i)=='E');
						else 
						{
							text=text+output.charAt(i);
						}

					}
					words=words+text+" ";
					output="";
					// Moves past the blank line and also the line after it.
					iter=iter+2;
				}
				catch(Exception e2)
				{
					System.out.println("else");
				}
			}
		}
		return words;
	}
	public String transliteration(String input) 
	{
		String terms=input;
		Process p1;
		String line = null;
		String query="";
		File nulltest=null;
		try {
			// Terms without "_NE" come back unchanged. An "_NE" term that was already seen comes
			// back as "".
			if(!terms.endsWith("_NE") || set.contains(terms))
			{
				if(set.contains(terms))
			    {
			    	return "";
			    }
			    else
			    	return input;
			}
			else
			{
				set.add(terms);
				// Cuts the term at its first "_NE" and turns underscores into spaces, so
				// "ab_cd_NE" becomes "ab cd".
				terms=terms.substring(0,terms.indexOf("_NE"));
				terms=terms.replaceAll("_", " ");
				nulltest=File.createTempFile("nulltest", null);
				addNull(terms, nulltest);
				// The command name and the model path are resolved against the process environment
				// and the working directory.
				p1 = Runtime.getRuntime().exec("crf_test -n 1 -m ./resource/transliteration_models/model_bengali "+nulltest.getPath());
				BufferedReader stdInput = new BufferedReader(new InputStreamReader(p1.getInputStream()));
				BufferedReader stdError = new BufferedReader(new InputStreamReader(p1.getErrorStream()));
				// Error output is read to its end before standard output is parsed.
				while ((line = stdError.readLine()) != null) {
					System.out.println(line);
				}
		        String words= Output(stdInput);
				query=query+words;

				query=query.toLowerCase();
				// If nothing is recognised, the original input is returned, still carrying its
				// "_NE" suffix.
				if(query.length()<=0)
					query=input;
				return query;
			}
		} 
		catch (IOException e) {
			System.out.println("exception happened - here's what I know: ");
			e.printStackTrace();
			return input;
		}
		finally {
			// Runs on every path. On the early returns nulltest is still null, so nothing is
			// deleted.
			if(nulltest!=null)
				nulltest.delete();
		}
	}
}
