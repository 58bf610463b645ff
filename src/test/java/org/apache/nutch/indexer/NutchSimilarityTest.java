/*
 * Compares NutchSimilarity's length norm for each field against fixed values and against
 * DefaultSimilarity, and checks that coord ignores term overlap.
 */
package org.apache.nutch.indexer;

import static org.junit.Assert.*;

import org.apache.lucene.search.DefaultSimilarity;
import org.junit.Test;

public class NutchSimilarityTest {

  @Test
  public void fieldNorms() {
    NutchSimilarity similarity = new NutchSimilarity();
    DefaultSimilarity plain = new DefaultSimilarity();
    // Worked numbers for 4 terms: url gives 1/4 and title gives 0.1.
    assertEquals(0.25f, similarity.lengthNorm("url", 4), 0.0001f);
    assertEquals(0.1f, similarity.lengthNorm("title", 4), 0.0001f);
    // One anchor term is expected to give 1 / ln(e + 1).
    assertEquals(1.0 / Math.log(Math.E + 1), similarity.lengthNorm("anchor", 1), 0.0001);
    // short content counts as 1000 terms, long content as itself
    assertEquals(plain.lengthNorm("content", 1000), similarity.lengthNorm("content", 5), 0.0001f);
    assertEquals(plain.lengthNorm("content", 4000), similarity.lengthNorm("content", 4000), 0.0001f);
    assertEquals(plain.lengthNorm("host", 3), similarity.lengthNorm("host", 3), 0.0001f);
    // DefaultSimilarity would give overlap / maxOverlap = 1/5 here; 1.0 shows that the overlap
    // factor has no effect.
    assertEquals(1.0f, similarity.coord(1, 5), 0.0f);
  }
}
