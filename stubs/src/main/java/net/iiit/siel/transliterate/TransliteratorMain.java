/*
 * Stand-in for the IIIT transliteration engine: writes an Indian-language word in Latin letters
 * from the character table of the mode (mode 0 Bengali, 5 Telugu, ...), found as mode<N>.txt in
 * the folder of the setting iiit.transliterator.dir. Table lines: class <TAB> character <TAB> Latin,
 * the class being C (consonant, carries the inherent vowel), V (vowel), M (vowel sign),
 * H (virama, drops the inherent vowel) or S (other sign); "inherent <TAB> <TAB> a" sets the
 * inherent vowel and "final <TAB> <TAB> drop|keep" whether a word-final consonant keeps it.
 * A word with a character the table lacks, or a mode without a table, gives "".
 */
package net.iiit.siel.transliterate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.nutch.util.NutchConfiguration;

public class TransliteratorMain {

  public String process(String word, int mode) {
    String dir = NutchConfiguration.create().get("iiit.transliterator.dir",
        "./resource/transliteration/iiit");
    Map<Character, String[]> table = new HashMap<Character, String[]>();
    String inherent = "a";
    boolean keepFinal = true;
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(
          dir, "mode" + mode + ".txt")), "UTF-8"));
      try {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
          if (line.startsWith("#") || line.trim().length() == 0) {
            continue;
          }
          String[] cols = line.split("\t", -1);
          if (cols[0].equals("inherent")) {
            inherent = cols[2];
          } else if (cols[0].equals("final")) {
            keepFinal = cols[2].equals("keep");
          } else if (cols.length == 3 && cols[1].length() == 1) {
            table.put(Character.valueOf(cols[1].charAt(0)), new String[] { cols[0], cols[2] });
          }
        }
      } finally {
        in.close();
      }
    } catch (IOException e) {
      return "";
    }
    StringBuffer out = new StringBuffer();
    boolean pending = false; // a consonant waits for its vowel
    for (int i = 0; i < word.length(); i++) {
      String[] entry = table.get(Character.valueOf(word.charAt(i)));
      if (entry == null) {
        return "";
      }
      char cls = entry[0].charAt(0);
      if (cls == 'M') {
        pending = false;
      } else if (cls == 'H') {
        pending = false;
        continue;
      } else if (pending) {
        out.append(inherent);
        pending = false;
      }
      out.append(entry[1]);
      pending = cls == 'C';
    }
    if (pending && keepFinal) {
      out.append(inherent);
    }
    return out.toString();
  }
}
