package org.apache.nutch.searcher.transliteration.bn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * The Class TransliterationFilter.
 */
public class TransliterationFilter {

  /** Terms already transliterated. */
  HashSet seenTerms = new HashSet();

  /**
   * Writes the word one character per line to nulltest, with NULL markers
   * between consonants, as input for the CRF model.
   *
   * @param word the word
   * @param nulltest the file, made for one transliteration, that crf_test reads
   */
  public void addNull(String word, File nulltest) {
    try {
      BufferedWriter out = new BufferedWriter(new FileWriter(nulltest));

      out.write("B\n");
      int chval1, chval2;
      int length = word.length();
      for (int i = 0; i < length; i++) {
        int flag1 = 1;
        int flag2 = 1;
        char ch1 = word.charAt(i);
        chval1 = (int) ch1;
        if ((i + 1) < length) {
          char ch2 = word.charAt(i + 1);
          chval2 = (int) ch2;
          // A NULL line follows a character only when it and the next one both lie strictly
          // between 2452 and 2494 (the Bengali consonants); in every other case the character is
          // written alone.
          if (((chval1 == 2434) || (chval1 == 2435)
              || (chval1 == 2509) || (chval2 == 2509)
              || (chval1 <= 2452) || (chval1 >= 2494)
              || (chval2 <= 2452) || (chval2 >= 2494))) {
            out.write(word.charAt(i) + "\n");

          }

          else {
            out.write(word.charAt(i) + "\n");
            out.write("NULL\n");
          }
        } else
          out.write(word.charAt(i) + "\n");
      }
      // "%" is added only when the last character lies strictly between 2452 and 2494; an empty
      // word has none.
      chval1 = length > 0 ? (int) word.charAt(length - 1) : 0;
      if (((chval1 == 2434) || (chval1 == 2435) || (chval1 == 2509)
           || (chval1 <= 2452) || (chval1 >= 2494))) {

      }

      else {
        out.write("%\n");
      }
      out.write("E\n");
      out.close();

    } catch (Exception e) {
      System.err.println("File input error");
    }
  }

  /**
   * Collects the predicted labels from the CRF output into words.
   *
   * @param br the br
   * @return the string
   */
  public String Output(BufferedReader br) {
    int j, iter = 1, num = 0;
    String temp = null;
    String output = "";
    String str = "";
    String words = "";
    // Only 1000 lines fit. A longer output throws inside the read loop, and parsing continues with
    // the lines already stored.
    String[] string = new String[1000];

    try {
      for (j = 0; (temp = br.readLine()) != null; j++) // Read File
      {

        string[j] = new String(temp);
        num++;
      }
    } catch (Exception e) {
      System.out.println("Cannot open File");
    }

    // iter starts at 1, so the first output line is never parsed.
    while (iter < num) {

      // An empty line compares as -1 (length 0 minus 1), so blank separators take the else branch
      // and end a word; a non-empty line starting above '\n' compares positive.
      if (string[iter].compareTo("\n") != -1)

      {
        try {
          StringTokenizer st = new StringTokenizer(string[iter]);
          // skip the input column
          st.nextToken();
          str = st.nextToken();
          output = output + str;
          iter++;
        } catch (Exception e1) {
          System.out.println("If" + e1);
          iter++;
        }
      } else {
        try {
          str = "";
          for (int i = 0; i < output.length(); i++) {
            // Every N, U, L, B or E character is removed from the collected labels, not only whole
            // NULL, B and E tokens.
            if (output.charAt(i) == 'N' || output.charAt(i) == 'U'
                || output.charAt(i) == 'L' || output.charAt(i) == 'B'
                || output.charAt(i) == 'E')
              ;
            else
              str = str + output.charAt(i);

          }
          words = words + str + " ";

          output = "";
          // After a blank line, the line following it is skipped as well.
          iter = iter + 2;
        } catch (Exception e8) {
          System.out.println("else");
        }
      }
    }
    return words;
  }

  /**
   * Transliterates a named entity (ending in "_NE") with the CRF model.
   *
   * @param input the input
   * @return the transliteration, an empty string for a term already seen, or
   *         the input
   */
  public String transliteration(String input) {

    String terms = input;
    String s = null;
    String query = "";
    File nulltest = null;

    try {
      if (terms.endsWith("_NE")) {

        // seenTerms belongs to this instance, so repeats are suppressed only across calls on the same
        // object.
        if (seenTerms.contains(terms)) {
          // don't put this term in the query
          return "";
        } else {

          seenTerms.add(terms);
          terms = terms.substring(0, terms.indexOf("_NE"));
          terms = terms.replaceAll("_", " ");
          nulltest = File.createTempFile("nulltest", null);
          addNull(terms, nulltest);
          // Needs crf_test on the PATH and the model under ./resource relative to the working
          // directory. addNull must have written nulltest first.
          Process p1 = Runtime.getRuntime().exec(
              "crf_test -n 1 -m ./resource/transliteration_models/model_bengali "
              + nulltest.getPath());

          BufferedReader stdInput = new BufferedReader(new InputStreamReader(
              p1.getInputStream()));

          BufferedReader stdError = new BufferedReader(new InputStreamReader(
              p1.getErrorStream()));

          // stderr is read to its end before stdout is parsed.
          while ((s = stdError.readLine()) != null) {
            System.out.println(s);
          }
          String words = Output(stdInput);
          query += words;

          query = query.toLowerCase();
          if (query.length() > 0) {
            return query;
          } else {
            // An empty CRF result returns the input unchanged, "_NE" suffix included.
            return input;
          }
        }
      } else if (seenTerms.contains(terms)) {

        return "";
      } else {
        return input;
      }
    } catch (IOException e) {
      System.out.println("exception happened - here's what I know: ");
      e.printStackTrace();
    } finally {
      if (nulltest != null) {
        nulltest.delete();
      }
    }
    return input;
  }
}
