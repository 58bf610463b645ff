/* Stand-in for Nutch's Hits: the total number of matches and the hits gathered. */
package org.apache.nutch.searcher;

public class Hits {

  private final long total;
  private final Hit[] hits;

  public Hits(long total, Hit[] hits) {
    this.total = total;
    this.hits = hits;
  }

  public long getTotal() {
    return total;
  }

  public int getLength() {
    return hits.length;
  }

  public Hit getHit(int i) {
    return hits[i];
  }

  public Hit[] getHits(int start, int length) {
    Hit[] result = new Hit[length];
    System.arraycopy(hits, start, result, 0, length);
    return result;
  }
}
