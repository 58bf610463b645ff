/* Stand-in for Nutch's NutchAnalyzer: the base of the language analyzers the AnalyzerFactory hands out. */
package org.apache.nutch.analysis;

import org.apache.hadoop.conf.Configurable;
import org.apache.lucene.analysis.Analyzer;
import org.apache.nutch.plugin.Pluggable;

public abstract class NutchAnalyzer extends Analyzer implements Configurable, Pluggable {

  /** The name of the extension point; the analyzer of language xx is the setting X_POINT_ID.xx. */
  public static final String X_POINT_ID = NutchAnalyzer.class.getName();
}
