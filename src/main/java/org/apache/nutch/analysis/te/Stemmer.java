package org.apache.nutch.analysis.te;

/**
 * Finds the stem of a Telugu word in the stem index of {@link Search}. Each document's
 * "contents" is a stem followed by its inflected forms, so the stem is the first word of the
 * document the word finds; a word the index lacks is its own stem.
 */
public class Stemmer {

  public String Stem(String word) throws Exception {
    String contents = Search.getInstance().getContent(word);
    if (contents == null || contents.trim().length() == 0) {
      return word;
    }
    return contents.trim().split("\\s+")[0];
  }
}
