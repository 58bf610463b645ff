package org.apache.nutch.searcher.translation.ta;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.StringTokenizer;

public class TransliterationFilter {

    // writes each character of the word on its own line, with a NULL line between
    // two consecutive consonants, so that CRF can evaluate it
    public void addNull(String word)
    {
        try {
            // CRF++ read data from nulltest file
            BufferedWriter out = new BufferedWriter(new FileWriter("./nulltest"));
            out.write("B\n");
            int length = word.length();
            for (int i =0; i < length; i++) {
                int flag1 = 1, flag2 = 1;
                char ch1 = word.charAt(i);
                int chval1 = (int) ch1;
                if( (i+1) < length){
                    char ch2 = word.charAt(i+1);
                    int chval2 = (int) ch2;
                    if(chval1==2306 || chval1==2307 || chval1==2381 || chval2==2381 || chval1<=2324  || chval1>=2366 || chval2<=2324  || chval2>=2366)
                    out.write(word.charAt(i) + "\n"); 
                    else{
                        out.write(word.charAt(i) + "\n");
                        out.write("NULL\n");
                    }
                }
                else{
                    out.write(word.charAt(i) + "\n"); 
                }
            }
            ////////////   If the word ends with a consonant, append % at the end ///////////////////
            char ch1 = word.charAt(length-1);
            int chval = (int) ch1;
            if(chval!=2306 && chval!=2307 && chval!=2381 && chval>2324  && chval<2366)
            out.write("%\n");
            out.write("E\n");
            out.close();
        } catch (Exception e) {
            System.err.println("File input error");
        }
    }

    // function to parse the output from the CRF
    public String Output(BufferedReader br)
    {
        int iter = 1, num = 0;
        String temp = null, str, words;
        words = "";
        str = "";
        String output = "";
        String[] string = new String[1000];
        try {
            for (int j = 0; ((temp = br.readLine()) != null); j++) {
		/* Read the input file to the program */
                string[j] = new String(temp);
                num++;
            }
        } catch (Exception e) {
            System.out.println("Cannot open File");
        }
        while (iter < num) {
            if (string[iter].compareTo("\n") != -1) {
                try {
                    StringTokenizer st = new StringTokenizer(string[iter]);
                    st.nextToken();
                    str = st.nextToken();
                    /*
		     * The columns in the output are separated by whitespace; the second
		     * token holds the output character.
		     */
                    output += str;
                    /* Appending the character to the string */
                    iter++;
                } catch (Exception e1) {
                    System.out.println("If" + e1);
                }
            } else {
                try {
                    str = "";
                    for (int i = 0; i < output.length(); i++) {
                        /*
			 * It deletes the NULL, B and E marker letters from the string.
			 */
                        if (output.charAt(i) != 'N' && output.charAt(i) != 'U' && output.charAt(i) != 'L'
				&& output.charAt(i) != 'B' && output.charAt(i) != 'E') {
                            str += output.charAt(i);
                        }
                    }
                    words += str + " ";
                    output = "";
                    iter += 2;
                } catch (Exception e2) {
                    System.out.println("else");
                }
            }

        }
        return words;
    }

    public String transliteration(String input) {
        String terms = input;
        HashSet<String> set = new HashSet<String>();
        try {
            String s = null;
            String query = "";
            if (terms.endsWith("_NE") && !set.contains(terms)) {
                set.add(terms);
                terms = terms.substring(0, terms.indexOf("_NE"));
                // write the word to ./nulltest, which is fed to crf_test
                addNull(terms);
                Process p1 = Runtime.getRuntime().exec("crf_test -n 2 -m ./resource/transliteration_models/model_tamil ./nulltest");
                    BufferedReader stdInput = new BufferedReader(new InputStreamReader(p1.getInputStream()));
                    BufferedReader stdError = new BufferedReader(new InputStreamReader(p1.getErrorStream()));

                    // read any errors from the attempted command
                    while ((s = stdError.readLine()) != null) {
                        System.out.println(s);
                    }
                    /**
		     * Parse the output from the CRF
		     */
                    String words = Output(stdInput);
                    /**
		     * Append all the possible transliterations of each word
		     */
                    query += words;
                    query = query.toLowerCase();
                if(query.length() > 0)
                    return query;
                else
                    return input;
            }
            else if(set.contains(terms))
            return "";
            else
            return (input);
        } catch (IOException e) {
            System.out.println("exception happened - here's what I know: ");
            e.printStackTrace();
        }
        return (input);
    }
}
