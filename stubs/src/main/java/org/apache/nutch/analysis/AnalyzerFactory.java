/*
 * Stand-in for Nutch's AnalyzerFactory: the analyzer of a language is the class named by the
 * setting org.apache.nutch.analysis.NutchAnalyzer.<lang>, else the NutchDocumentAnalyzer. One
 * factory is kept on each configuration (as its object of this class's name).
 */
package org.apache.nutch.analysis;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.plugin.ExtensionPoint;
import org.apache.nutch.plugin.PluginRepository;

public class AnalyzerFactory {

  private final Configuration conf;
  private final NutchAnalyzer defaultAnalyzer;

  private AnalyzerFactory(Configuration conf) {
    this.conf = conf;
    this.defaultAnalyzer = new NutchDocumentAnalyzer(conf);
  }

  public static synchronized AnalyzerFactory get(Configuration conf) {
    AnalyzerFactory factory = (AnalyzerFactory) conf.getObject(AnalyzerFactory.class.getName());
    if (factory == null || factory.conf != conf) {
      factory = new AnalyzerFactory(conf);
      conf.setObject(AnalyzerFactory.class.getName(), factory);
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
