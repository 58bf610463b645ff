/*
 * Stand-in for Nutch's AnalyzerFactory: the analyzer of a language is the class named by the
 * setting org.apache.nutch.analysis.NutchAnalyzer.<lang>, else the NutchDocumentAnalyzer.
 */
package org.apache.nutch.analysis;

import java.util.Map;
import java.util.WeakHashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.plugin.ExtensionPoint;
import org.apache.nutch.plugin.PluginRepository;

public class AnalyzerFactory {

  private static final Map<Configuration, AnalyzerFactory> CACHE =
      new WeakHashMap<Configuration, AnalyzerFactory>();

  private final Configuration conf;
  private final NutchAnalyzer defaultAnalyzer;

  private AnalyzerFactory(Configuration conf) {
    this.conf = conf;
    this.defaultAnalyzer = new NutchDocumentAnalyzer(conf);
  }

  public static synchronized AnalyzerFactory get(Configuration conf) {
    AnalyzerFactory factory = CACHE.get(conf);
    if (factory == null) {
      factory = new AnalyzerFactory(conf);
      CACHE.put(conf, factory);
    }
    return factory;
  }

  public NutchAnalyzer get(String lang) {
    ExtensionPoint point =
        PluginRepository.get(conf).getExtensionPoint(NutchAnalyzer.X_POINT_ID + "." + lang);
    if (point == null || point.getExtensions().length == 0) {
      return defaultAnalyzer;
    }
    try {
      return (NutchAnalyzer) point.getExtensions()[0].getExtensionInstance();
    } catch (Exception e) {
      throw new RuntimeException("cannot create the analyzer of " + lang, e);
    }
  }
}
