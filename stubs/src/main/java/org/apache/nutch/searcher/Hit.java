/* Stand-in for Nutch's Hit: a matching document of the index and its dedup value. */
package org.apache.nutch.searcher;

public class Hit {

  private final int indexDocNo;
  private final String dedupValue;

  public Hit(int indexDocNo, String dedupValue) {
    this.indexDocNo = indexDocNo;
    this.dedupValue = dedupValue;
  }

  public int getIndexDocNo() {
    return indexDocNo;
  }

  public String getDedupValue() {
    return dedupValue;
  }
}
