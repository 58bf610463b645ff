/* Stand-in for Nutch's Parse: the text of a parsed page and its data. */
package org.apache.nutch.parse;

public class Parse {

  private final String text;
  private final ParseData data;

  public Parse(String text, ParseData data) {
    this.text = text;
    this.data = data;
  }

  public String getText() {
    return text;
  }

  public ParseData getData() {
    return data;
  }
}
