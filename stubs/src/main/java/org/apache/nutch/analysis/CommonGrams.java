/*
 * Stand-in for Nutch's CommonGrams. No common-term list is configured, so a phrase is searched as
 * its own terms.
 */
package org.apache.nutch.analysis;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.searcher.Query;

public class CommonGrams {

  public CommonGrams(Configuration conf) {
  }

  public String[] optimizePhrase(Query.Phrase phrase, String field) {
    Query.Term[] terms = phrase.getTerms();
    String[] result = new String[terms.length];
    for (int i = 0; i < terms.length; i++) {
      result[i] = terms[i].toString();
    }
    return result;
  }
}
