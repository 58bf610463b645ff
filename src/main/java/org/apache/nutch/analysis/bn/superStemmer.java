/*
 * Reduces a Bengali word to a root by finding the longest suffix listed in a suffix table of the
 * shared loadStemmerResource, then keeping the prefix before it only if that prefix is in a
 * matching root table. Noun suffixes and roots are tried first. If that gives no noun root, verb
 * suffixes and roots are tried on the original word, and otherwise the word comes back unchanged.
 * main runs stem over each line of a text file and writes input/output pairs to a second file.
 */
package org.apache.nutch.analysis.bn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class superStemmer {
    /**
     * Lookup tables for stem, which only calls containsKey on their nsuffix, vsuffix, nounRoot and
     * verbRoot2 maps.
     */
    loadStemmerResource lsr;

    public superStemmer(loadStemmerResource LSR) {
        lsr = LSR;
    }

    public String stem(String word) {
        int len = 0, k = 0;
        String tempstr, tempword = "", temp = "", mirr = "";

/*Step 1: Try to remove suffix*/
        tempstr = temp = word + "";

        try{

            tempword = "";
            len = temp.length();
            // Start positions are scanned from left to right, so the first hit is the longest
            // matching suffix. With no hit, k ends at len and tempword holds only the last
            // character.
            for (k = 0; k < len; k++) {
                tempword = temp.substring(k);
                // mirr is a second spelling of the candidate suffix. A dependent vowel sign at its
                // start becomes the full vowel letter, and an anusvara or visarga becomes that
                // sign after the inherent vowel letter, so tables keyed either way still match.
                mirr = temp.substring(k, k + 1);
    
                if (temp.charAt(k) == 'া') {
                    mirr = "আ";
                }
                if (temp.charAt(k) == 'ি') {
                    mirr = "ই";
                }
                if (temp.charAt(k) == 'ী') {
                    mirr = "ঈ";
                }
                if (temp.charAt(k) == 'ু') {
                    mirr = "উ";
                }
                if (temp.charAt(k) == 'ূ') {
                    mirr = "ঊ";
                }
                if (temp.charAt(k) == 'ে') {
                    mirr = "এ";
                }
                if (temp.charAt(k) == 'ৈ') {
                    mirr = "ঐ";
                }
                if (temp.charAt(k) == 'ো') {
                    mirr = "ও";
                }
                if (temp.charAt(k) == 'ৌ') {
                    mirr = "ঔ";
                }
    
                if (temp.charAt(k) == 'ং') {
                    mirr = "অং";
                }
                if (temp.charAt(k) == 'ঃ') {
                    mirr = "অঃ";
                }
    
                if (tempword.length() > 1) {
                    mirr += tempword.substring(1);
                }
                if (lsr.nsuffix.containsKey(tempword) || lsr.nsuffix.containsKey(mirr)) {
                    break;
                }
            }

            // An empty word, or a suffix that is the whole word (k == 0), leaves nothing to stem.
            // When no suffix matched, k equals len and the full word is checked as a noun root
            // below.
            if (tempword.equals("") || k == 0) {
                return temp;
            }
    
            tempstr = temp.substring(0, k);
            len = tempstr.length();

            // For example, a five-character word whose last two characters are a listed noun
            // suffix breaks at k = 3, so its first three characters are returned if they are a
            // noun root. Otherwise control falls through to the verb pass on the original word.
            if (lsr.nounRoot.containsKey(tempstr)) {
                return tempstr;
            }
    
    
    //VERB suffix remove
            tempstr = "";
    
            mirr = "";
            tempword = "";
            len = temp.length();
            for (k = 0; k < len; k++) {
                tempword = temp.substring(k);
                mirr = temp.substring(k, k + 1);
    
                if (temp.charAt(k) == 'া') {
                    mirr = "আ";
                }
                if (temp.charAt(k) == 'ি') {
                    mirr = "ই";
                }
                if (temp.charAt(k) == 'ী') {
                    mirr = "ঈ";
                }
                if (temp.charAt(k) == 'ু') {
                    mirr = "উ";
                }
                if (temp.charAt(k) == 'ূ') {
                    mirr = "ঊ";
                }
                if (temp.charAt(k) == 'ে') {
                    mirr = "এ";
                }
                if (temp.charAt(k) == 'ৈ') {
                    mirr = "ঐ";
                }
                if (temp.charAt(k) == 'ো') {
                    mirr = "ও";
                }
                if (temp.charAt(k) == 'ৌ') {
                    mirr = "ঔ";
                }
    
                if (temp.charAt(k) == 'ং') {
                    mirr = "অং";
                }
                if (temp.charAt(k) == 'ঃ') {
                    mirr = "অঃ";
                }
    
                if (tempword.length() > 1) {
                    mirr += tempword.substring(1);
                }
                if (lsr.vsuffix.containsKey(tempword) || lsr.vsuffix.containsKey(mirr)) {
                    break;
                }
            }
            // With no verb suffix found, k drops by one so the word minus its last character is
            // tried as a verb root. A one-character word then reaches k == 0 and is returned
            // unchanged.
            if (k == len) {
                k--;
            }

            if (tempword.equals("") || k == 0) {
                return temp;
            }
    
            tempstr = temp.substring(0, k);
            len = tempstr.length();

            // Unlike the noun pass, a failed root lookup here returns the whole word rather than
            // the prefix.
            if (lsr.verbRoot2.containsKey(tempstr)) {
                return tempstr;
            } else {
                return word;
            }

        }catch(Exception e){
            // The stack trace goes to standard output, and the original word is returned after the
            // block.
            e.printStackTrace(System.out);
        }
        return word;
    }

    public void finalize() {
    }

    public static void main(String argv[]) {
        loadStemmerResource lsr = new loadStemmerResource();
        superStemmer ssbn = new superStemmer(lsr);
        try {
            BufferedReader br = new BufferedReader(new FileReader(argv[0]));
            String thisLine = "", finput = "", foutput = "", in = "", out = "";
            while ((thisLine = br.readLine()) != null) {
                    // Each line gets a trailing newline, so the split loop below also reaches the
                    // last line.
                    finput += thisLine + "\n";
            }
            br.close();
            System.out.println("BengaliStemmer Starting.....");
            int find, pfind = 0;
            find = finput.indexOf("\n");
            // Only the stemming loop is timed, not reading or writing the files.
            long sTime = System.currentTimeMillis();
            long eTime;
            while (find >= 0) {
                in = finput.substring(pfind, find);
                System.out.println("BengaliStemmer input: " + in);
                out = ssbn.stem(in);
                System.out.println("Bengali Stemmed Out put: " + out);
                foutput += in + " =====> " + out + "\n";
                pfind = find + 1;
                find = finput.indexOf("\n", pfind);
            }
            eTime = System.currentTimeMillis();
            System.out.println("Bengali Stemmed complete.");
            // Output is named by appending .out.txt to the input path, with one "input =====>
            // output" line per word.
            BufferedWriter bw = new BufferedWriter(new FileWriter(argv[0] + ".out.txt"));
            bw.write(foutput);
            bw.close();
            long exactTime = eTime - sTime;
            long totTime = exactTime / 1000;

            // Milliseconds become whole seconds shown as hours:minutes:seconds. For example,
            // 3725000 ms gives 3725 s, printed as 1:2:5.
            System.out.println("Time Taken: " + (totTime / 60 / 60) + ":" + ((totTime / 60) % 60) + ":" + ((totTime % 60) % 60) + "\n" +
                    "Exact Total Time: " + exactTime);
        } catch (IOException e) {
            System.err.println("Error: " + e);
        }
        
    }
}
