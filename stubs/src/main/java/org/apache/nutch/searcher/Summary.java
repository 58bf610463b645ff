/* Stand-in for Nutch's Summary: the fragments of a hit's snippet, in order. */
package org.apache.nutch.searcher;

import java.util.ArrayList;
import java.util.List;

public class Summary {

  /** A piece of a summary's text. */
  public static class Fragment {
    private final String text;

    public Fragment(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }

    public String toString() {
      return text;
    }
  }

  private final List<Fragment> fragments = new ArrayList<Fragment>();

  public void add(Fragment fragment) {
    fragments.add(fragment);
  }

  public Fragment[] getFragments() {
    return fragments.toArray(new Fragment[fragments.size()]);
  }

  /** The fragments' text, joined. */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    for (Fragment fragment : fragments) {
      buf.append(fragment.getText());
    }
    return buf.toString();
  }
}
