/* Stand-in for Nutch's ParseData: what a parse found besides the text; the filters read the title. */
package org.apache.nutch.parse;

public class ParseData {

  private final String title;

  public ParseData(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
