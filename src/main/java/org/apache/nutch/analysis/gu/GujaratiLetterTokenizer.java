package org.apache.nutch.analysis.gu;

import java.io.Reader;

import org.apache.lucene.analysis.CharTokenizer;

/**
 * This Class is extended from the
 * org.apache.lucene.analysis.CharTokenizer
 */
public class GujaratiLetterTokenizer
  extends CharTokenizer {

  private char[] charset;

  public GujaratiLetterTokenizer(Reader in, char[] charSet) {
    super(in);
    this.charset = charSet;
  }

  /* Collects only letters and charset characters that are not delimiters */
  protected boolean isTokenChar(char c) {

    // Any Unicode letter is kept, whatever its script.
    if (Character.isLetter(c)) {
      return true;
    }
    /* These are some characters which remove from token */
    char[] delimiters = { '\u0964', '\u0965', ' ', '\t', '\n', '.', '*', '?',
      '(', ')', '[', ']', '{', '}', ',', '&', '%', '^', '=', '!', '-', '+',
      '@', '#', '$', '~', '>', '<', ';', '\'', '|' };
    /* Needed Gujarati language characters */
    for (int i = 0; i < charset.length; i++) {
      // Gujarati vowel signs, other marks and digits fail isLetter, so this lookup is what keeps
      // them inside a word.
      if (c == charset[i]) {
        if (new String(delimiters).indexOf(c) >= 0) {
          return false;
        }
        return true;
      }
    }
    // Everything else, including ASCII digits, ends the token.
    return false;

  }

}
/* End of GujaratiLetterTokenizer.java */
