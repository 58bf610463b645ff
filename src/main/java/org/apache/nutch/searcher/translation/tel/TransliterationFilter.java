/*
 * Turns a Telugu named-entity term into a lowercase transliteration by shifting its characters
 * into the Devanagari code range, writing them as a CRF input file and parsing the predictions of
 * the external crf_test tool. transliteration drives the flow: it strips the _NE marker, maps the
 * characters, has addNull fill a temporary file, runs crf_test on that file with a fixed model
 * path and hands the tool's standard output to Output. Output joins the predicted column into
 * words separated by spaces. The temporary file lives for a single call and is deleted in a
 * finally block.
 */
package org.apache.nutch.searcher.translation.tel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.StringTokenizer;

public class TransliterationFilter {
    // CRF code  start   

    // Writes the word as CRF input, one character per line, with NULL between consecutive consonants
    public void addNull(String word, File nulltest) {
        try {
            // transliteration makes this file for the call and runs crf_test on it right afterwards.
            BufferedWriter out = new BufferedWriter(new FileWriter(nulltest));
            out.write("B"+"\n");
            int length=word.length();

            for(int i=0;i<length;i++) {
                int flag1 = 1, flag2 = 1;

                char ch1 = word.charAt(i);
                int chval1 = (int)ch1;

                if (i+1<length) {
                    char ch2 = word.charAt(i+1);
                    int chval2 = (int)ch2;

                    if( chval1 != 2306 && chval1 != 2307 && chval1 != 2381 && chval2 != 2381 && chval1 >2324 && chval1  < 2366 && chval2 > 2324 && chval2  < 2366 ) {
                        out.write(word.charAt(i)+"\n");
                        out.write("NULL"+"\n");
                    }
                    else {
                        out.write(word.charAt(i)+"\n");
                    }
                }
                else {
                    out.write(word.charAt(i)+"\n");
                }
            }

            // An empty word has no last character and gets no "%" line.
            int chval = length > 0 ? (int)word.charAt(length-1) : 0;

            // The % line marks a word whose last character passes the same range test, so for
            // 2325, 2326 the whole file reads B, 2325, NULL, 2326, %, E.
            if(chval != 2306 && chval != 2307 && chval != 2381 && chval >2324 && chval < 2366) {
                out.write("%"+"\n");
            }

            out.write("E"+"\n");
            out.close();
        }

        catch (Exception e) {
            // On a write failure only this message is printed, and the caller still runs crf_test
            // on whatever the file holds.
            System.err.println("File input error");
        }
    }

    /**
     * Reads every line of crf_test output into a 1000-slot array, then walks from the second line:
     * a non-empty line adds its second token to the current word, and a blank line ends that word.
     */
    public String Output(BufferedReader br) {
        int iter = 1;
        int num = 0;
        String temp=null;
        String output = "";
        String str = "";
        String words = "";	   
        String lines[] = new String[1000];
        try {
            int j=0;
            while( (temp = br.readLine()) != null){
                lines[j] = new String(temp);
                num += 1;
                j+=1;
            }
        }
        catch (Exception e) {
            System.out.println("Cannot open File");
        }	
        while(iter < num) {
            // For an empty line, compareTo against "\n" returns 0 minus 1, which is -1, so an
            // empty line takes the else branch and closes the word.
            if (lines[iter].compareTo("\n") != -1) {
                try {

                    // the second column holds the predicted output
                    StringTokenizer st = new StringTokenizer(lines[iter]);
                    // The first token is the input column and is skipped; a line with fewer than
                    // two tokens throws, is reported and passed over.
                    st.nextToken();
                    str = st.nextToken();
                    output += str;
                    iter += 1;
                }
                catch (Exception e) {
                    System.out.println("If"+e);
                    iter += 1;
                }			      

            }
            else {
                try {
                    str = "";
                    for(int i=0; i<output.length(); i++) {
                        // Every N, U, L, B and E letter is removed, so the NULL, B and E labels
                        // disappear from the joined predictions; e.g. "kNULLa" becomes "ka".
                        if(output.charAt(i) != 'N' && output.charAt(i) != 'U' && output.charAt(i) != 'L' && output.charAt(i) != 'B' && output.charAt(i) != 'E') {
                            str += output.charAt(i);
                        }
                    }
                    words += str + " ";
                    output = "";
                    // Steps past the blank line and also the line after it.
                    iter += 2;

                }
                catch (Exception e) {
                    System.out.println("else");
                }

                }

            }
        // Each finished word ends with a space, so two words come back as "w1 w2 ".
        return words;

    }



    public String transliteration(String input) {

        String terms = input;
        HashSet <String> set = new HashSet <String> (); 
        String errorLine = null;
        String query = "";
        File nulltest = null;


        try {

            // Only terms ending in _NE are transliterated; e.g. "abc_NE" is cut to "abc" before
            // the mapping.
            if (terms.endsWith("_NE") && !set.contains(terms)) {
                set.add(terms);
                terms = terms.substring(0,terms.indexOf("_NE"));

                int charval;
                String hinword = new String();
                for (int j = 0; j < terms.length(); j++) {

                    char ch = terms.charAt(j);
                    charval = (int) ch;		
                    if (charval == 3142 || charval == 3086 || charval == 3090) {
                        charval = charval + 1;
                    }
                    // Every character is shifted down by 768 with no range check, after 3142, 3086
                    // and 3090 are raised by one; e.g. 3142 becomes 3143 and then 2375.
                    charval = charval - 768;
                    ch = (char) charval;
                    String hinstr = Character.toString(ch);
                    hinword = hinword + hinstr;

                }

                nulltest = File.createTempFile("nulltest", null);
                addNull(hinword, nulltest);
                Runtime rt = Runtime.getRuntime();
                // The model path is relative to the working directory; error output is drained and
                // echoed before standard output is parsed.
                Process process = rt.exec("crf_test -n 2 -m ./resource/transliteration_models/mod30 " + nulltest.getPath());
                BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                while ((errorLine = stdError.readLine()) != null){
                    System.out.println(errorLine); 
                }	
                String words =	Output(stdInput);
                query +=  words;
                query = query.toLowerCase();
                // An empty result falls back to the original input, _NE suffix included.
                if (query.length() <= 0) {
                    query = input;
                }
                return query;	
            }
            else {
                // The set is filled only in the branch above during this same call, so a term
                // reaching here is returned unchanged.
                if (set.contains(terms)) {
                    return "";
                }
                else {
                    return input;
                }
                }
        }

        catch (IOException e){
            // Failing to create the file or start the process also returns the input unchanged.
            System.out.println("exception happened - here's what I know: ");
            e.printStackTrace();
            return input;
        }
        finally {
            if (nulltest != null) {
                nulltest.delete();
            }
        }



        }

    // CRF code End

   
	
}
