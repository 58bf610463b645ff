package org.apache.nutch.searcher.translation.ta;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.StringTokenizer;

public class TransliterationFilter {

    // writes each character of the word on its own line, with a NULL line between
    // two consecutive consonants, so that CRF can evaluate it
    public void addNull(String word, File nulltest)
    {
        try {
            // CRF++ read data from nulltest file
            BufferedWriter out = new BufferedWriter(new FileWriter(nulltest));
            out.write("B\n");
            int length = word.length();
            for (int i =0; i < length; i++) {
                int flag1 = 1, flag2 = 1;
                char ch1 = word.charAt(i);
                int chval1 = (int) ch1;
                if( (i+1) < length){
                    char ch2 = word.charAt(i+1);
                    int chval2 = (int) ch2;
                    if(chval1==2946 || chval1==2947 || chval1==3021 || chval2==3021 || chval1<=2964  || chval1>=3006 || chval2<=2964  || chval2>=3006)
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
            int chval = length > 0 ? (int) word.charAt(length-1) : 0;
            if(chval!=2946 && chval!=2947 && chval!=3021 && chval>2964  && chval<3006)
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
        String[] lines = new String[1000];
        try {
            for (int j = 0; ((temp = br.readLine()) != null); j++) {
		/* Read the input file to the program */
                lines[j] = new String(temp);
                num++;
            }
        } catch (Exception e) {
            System.out.println("Cannot open File");
        }
        while (iter < num) {
            if (lines[iter].compareTo("\n") != -1) {
                try {
                    StringTokenizer st = new StringTokenizer(lines[iter]);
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
                    iter++;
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
        File nulltest = null;
        try {
            String s = null;
            String query = "";
            if (terms.endsWith("_NE") && !set.contains(terms)) {
                set.add(terms);
                terms = terms.substring(0, terms.indexOf("_NE"));
                // write the word to a nulltest file of this call, which is fed to crf_test
                nulltest = File.createTempFile("nulltest", null);
                addNull(terms, nulltest);
                Process p1 = Runtime.getRuntime().exec("crf_test -n 2 -m ./resource/transliteration_models/model_tamil " + nulltest.getPath());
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
        } finally {
            if (nulltest != null)
                nulltest.delete();
        }
        return (input);
    }
}
