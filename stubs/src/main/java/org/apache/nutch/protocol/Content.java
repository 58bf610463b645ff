/* Stand-in for Nutch's Content: a fetched page, its URL and raw bytes. */
package org.apache.nutch.protocol;

public class Content {

  private final String url;
  private final byte[] content;

  public Content(String url, byte[] content) {
    this.url = url;
    this.content = content;
  }

  public String getUrl() {
    return url;
  }

  public byte[] getContent() {
    return content;
  }
}
