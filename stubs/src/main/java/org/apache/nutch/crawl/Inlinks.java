/* Stand-in for Nutch's Inlinks: the links to a page from other pages of the crawl, with their texts. */
package org.apache.nutch.crawl;

import java.util.LinkedHashSet;
import java.util.Set;

public class Inlinks {

  private final Set<String> anchors = new LinkedHashSet<String>();

  /** The text of a link to the page. */
  public void add(String anchor) {
    if (anchor != null && anchor.trim().length() > 0) {
      anchors.add(anchor.trim());
    }
  }

  /** The distinct, non-empty link texts. */
  public String[] getAnchors() {
    return anchors.toArray(new String[anchors.size()]);
  }
}
