/*
 * Stand-in for the segment-based (Moses) transliterator: splits a word into source segments of the
 * segment table and returns the n most probable target strings.
 * The model file (moses.ini) holds the table in its [ttable] section, one
 *   source-segment ||| target ||| probability
 * a line. The config file holds <mode>.max-segment (longest segment tried, in characters) and
 * <mode>.beam (candidates kept per position) for the mode named in the constructor.
 */
package in.ac.iitb.cfilt.transliterator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SegmentBasedTransliteration {

  private final Map<String, Map<String, Double>> table = new HashMap<String, Map<String, Double>>();
  private final int maxSegment;
  private final int beam;

  public SegmentBasedTransliteration(String mosesIni, String config, String mode)
      throws IOException {
    Properties props = new Properties();
    InputStreamReader configIn = new InputStreamReader(new FileInputStream(config), "UTF-8");
    try {
      props.load(configIn);
    } finally {
      configIn.close();
    }
    if (props.getProperty(mode + ".max-segment") == null) {
      throw new IOException(config + " has no settings for mode " + mode);
    }
    maxSegment = Integer.parseInt(props.getProperty(mode + ".max-segment").trim());
    beam = Integer.parseInt(props.getProperty(mode + ".beam", "20").trim());

    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(mosesIni),
        "UTF-8"));
    try {
      boolean inTable = false;
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        line = line.trim();
        if (line.startsWith("[")) {
          inTable = line.equals("[ttable]");
        } else if (inTable && line.length() > 0 && !line.startsWith("#")) {
          String[] cols = line.split("\\s*\\|\\|\\|\\s*");
          if (cols.length != 3) {
            throw new IOException(mosesIni + ": bad table line " + line);
          }
          Map<String, Double> targets = table.get(cols[0]);
          if (targets == null) {
            targets = new LinkedHashMap<String, Double>();
            table.put(cols[0], targets);
          }
          targets.put(cols[1], Double.valueOf(cols[2]));
        }
      }
    } finally {
      in.close();
    }
  }

  /**
   * The n most probable transliterations of the word, best first; empty when the word cannot be
   * split into known segments.
   */
  public Vector<String> nBestTransliterations(String word, int n) {
    // best.get(i): target strings for the first i characters, with their probability
    List<Map<String, Double>> best = new ArrayList<Map<String, Double>>();
    best.add(new HashMap<String, Double>());
    best.get(0).put("", Double.valueOf(1.0));
    for (int i = 1; i <= word.length(); i++) {
      Map<String, Double> here = new HashMap<String, Double>();
      for (int len = 1; len <= maxSegment && len <= i; len++) {
        Map<String, Double> targets = table.get(word.substring(i - len, i));
        if (targets == null) {
          continue;
        }
        for (Map.Entry<String, Double> prefix : best.get(i - len).entrySet()) {
          for (Map.Entry<String, Double> target : targets.entrySet()) {
            String text = prefix.getKey() + target.getKey();
            double p = prefix.getValue().doubleValue() * target.getValue().doubleValue();
            Double old = here.get(text);
            if (old == null || old.doubleValue() < p) {
              here.put(text, Double.valueOf(p));
            }
          }
        }
      }
      best.add(prune(here, beam));
    }
    Vector<String> result = new Vector<String>();
    Map<String, Double> done = prune(best.get(word.length()), n);
    if (word.length() > 0) {
      result.addAll(done.keySet());
    }
    return result;
  }

  private static Map<String, Double> prune(Map<String, Double> candidates, int keep) {
    List<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>(
        candidates.entrySet());
    Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
      public int compare(Map.Entry<String, Double> a, Map.Entry<String, Double> b) {
        int byScore = b.getValue().compareTo(a.getValue());
        return byScore != 0 ? byScore : a.getKey().compareTo(b.getKey());
      }
    });
    Map<String, Double> kept = new LinkedHashMap<String, Double>();
    for (int i = 0; i < list.size() && i < keep; i++) {
      kept.put(list.get(i).getKey(), list.get(i).getValue());
    }
    return kept;
  }
}
