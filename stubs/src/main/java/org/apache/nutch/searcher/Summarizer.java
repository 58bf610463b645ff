/* Stand-in for Nutch's Summarizer extension point: makes a hit's summary from its text and the query. */
package org.apache.nutch.searcher;

import org.apache.hadoop.conf.Configurable;
import org.apache.nutch.plugin.Pluggable;

public interface Summarizer extends Configurable, Pluggable {

  public static final String X_POINT_ID = Summarizer.class.getName();

  Summary getSummary(String text, Query query);
}
