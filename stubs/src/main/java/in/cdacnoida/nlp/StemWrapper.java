/*
 * Stand-in for C-DAC Noida's Punjabi stemmer wrapper. getInstance(dictPath) loads the stem
 * dictionary into _dictMap (inflected form to root). The file is UTF-8, one "form<TAB>root" a line;
 * empty lines and lines starting with '#' are skipped. An unreadable file leaves the map empty.
 */
package in.cdacnoida.nlp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class StemWrapper {

  private static StemWrapper instance;

  public HashMap _dictMap = new HashMap();

  private StemWrapper(String dictPath) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dictPath), "UTF-8"));
      String line;
      while ((line = in.readLine()) != null) {
        String[] parts = line.trim().split("\t");
        if (parts.length == 2 && !parts[0].startsWith("#")) {
          _dictMap.put(parts[0].trim(), parts[1].trim());
        }
      }
      in.close();
    } catch (IOException e) {
      System.out.println("StemWrapper: cannot read " + dictPath + ": " + e);
    }
  }

  public static synchronized StemWrapper getInstance(String dictPath) {
    if (instance == null) {
      instance = new StemWrapper(dictPath);
    }
    return instance;
  }
}
