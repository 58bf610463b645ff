package org.apache.nutch.indexer;

import org.apache.lucene.search.DefaultSimilarity;

/** Normalizes tf and idf scores. */
public class NutchSimilarity extends DefaultSimilarity {

  /**
   * Floor, in terms, for the content length norm.
   */
  private static final int MIN_CONTENT_LENGTH = 1000;

  public float lengthNorm(String field, int numTerms) {
    // Special normalization for some fields
    if ("url".equals(field)) {
      // The url norm falls as 1/n, so a 4-term url gets 0.25.
      return 1.0f/numTerms;
    }
    
    if ("title".equals(field)) {
      return 0.4f/numTerms;
    }

    if ("anchor".equals(field)) {
      // One anchor term gives 1/ln(e+1), about 0.76, so the norm shrinks slowly.
      return (float)(1.0/Math.log(Math.E + numTerms));
    }

    if ("content".equals(field)) {
      // short content is scored as if it had at least MIN_CONTENT_LENGTH terms
      return super.lengthNorm(field, Math.max(numTerms, MIN_CONTENT_LENGTH));
    }
    
    return super.lengthNorm(field, numTerms);
  }

  /**
   * A constant 1 means matching more clauses earns no extra multiplier.
   */
  public float coord(int overlap, int maxOverlap) {
    return 1.0f;
  }
}
