/* Stand-in for Hadoop's Text: a string, as the indexing filters get a page's URL. */
package org.apache.hadoop.io;

public class Text {

  private final String value;

  public Text(String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }
}
