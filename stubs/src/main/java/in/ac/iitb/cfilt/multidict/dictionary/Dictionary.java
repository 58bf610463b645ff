/*
 * Stand-in for the multilingual dictionary (one concept linked to its words in every language).
 * The database is a UTF-8 text file, one line per concept and language:
 *   concept-id <TAB> LANGUAGE <TAB> word, word, ...
 * Blank lines and lines starting with '#' are skipped. Words may hold spaces (multi-word entries).
 */
package in.ac.iitb.cfilt.multidict.dictionary;

import in.ac.iitb.cfilt.common.data.Language;
import in.ac.iitb.cfilt.common.exception.MultilingualDictException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Dictionary {

  private static Dictionary instance;

  /** concept id -> language -> words */
  private Map<String, Map<Language, List<String>>> concepts =
      new LinkedHashMap<String, Map<Language, List<String>>>();
  /** language -> word -> concept ids */
  private Map<Language, Map<String, List<String>>> index =
      new EnumMap<Language, Map<String, List<String>>>(Language.class);

  private Dictionary() {
  }

  public static synchronized Dictionary getInstance() {
    if (instance == null) {
      instance = new Dictionary();
    }
    return instance;
  }

  /** Loads the database file, replacing what was loaded before. */
  public synchronized void initialize(String database) throws IOException,
      MultilingualDictException {
    Map<String, Map<Language, List<String>>> newConcepts =
        new LinkedHashMap<String, Map<Language, List<String>>>();
    Map<Language, Map<String, List<String>>> newIndex =
        new EnumMap<Language, Map<String, List<String>>>(Language.class);
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(database),
        "UTF-8"));
    try {
      int lineNo = 0;
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        lineNo++;
        if (line.trim().length() == 0 || line.startsWith("#")) {
          continue;
        }
        String[] cols = line.split("\t");
        if (cols.length != 3) {
          throw new MultilingualDictException(database + ":" + lineNo
              + ": expected concept, language and words");
        }
        Language lang;
        try {
          lang = Language.valueOf(cols[1].trim());
        } catch (IllegalArgumentException e) {
          throw new MultilingualDictException(database + ":" + lineNo + ": unknown language "
              + cols[1]);
        }
        String concept = cols[0].trim();
        Map<Language, List<String>> words = newConcepts.get(concept);
        if (words == null) {
          words = new EnumMap<Language, List<String>>(Language.class);
          newConcepts.put(concept, words);
        }
        Map<String, List<String>> byWord = newIndex.get(lang);
        if (byWord == null) {
          byWord = new HashMap<String, List<String>>();
          newIndex.put(lang, byWord);
        }
        String[] list = cols[2].split(",");
        for (int i = 0; i < list.length; i++) {
          String word = list[i].trim();
          if (word.length() == 0) {
            continue;
          }
          List<String> langWords = words.get(lang);
          if (langWords == null) {
            langWords = new ArrayList<String>();
            words.put(lang, langWords);
          }
          langWords.add(word);
          List<String> ids = byWord.get(word);
          if (ids == null) {
            ids = new ArrayList<String>();
            byWord.put(word, ids);
          }
          ids.add(concept);
        }
      }
    } finally {
      in.close();
    }
    concepts = newConcepts;
    index = newIndex;
  }

  /**
   * The target-language words of every concept that holds the word in the source language, each
   * once, in database order; empty when the word is unknown.
   */
  public synchronized String[] getCrossLinkedWords(String word, Language source, Language target)
      throws MultilingualDictException {
    if (source == null || target == null) {
      throw new MultilingualDictException("unsupported language pair " + source + " -> " + target);
    }
    Set<String> result = new LinkedHashSet<String>();
    Map<String, List<String>> byWord = index.get(source);
    List<String> ids = byWord == null || word == null ? null : byWord.get(word.trim());
    if (ids != null) {
      for (String id : ids) {
        List<String> words = concepts.get(id).get(target);
        if (words != null) {
          result.addAll(words);
        }
      }
    }
    return result.toArray(new String[result.size()]);
  }
}
