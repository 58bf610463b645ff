/* Stand-in for Nutch 0.7's NutchConf: the default settings (nutch-default.xml, then nutch-site.xml). */
package org.apache.nutch.util;

import org.apache.hadoop.conf.Configuration;

public class NutchConf extends Configuration {

  private static NutchConf conf;

  private NutchConf() {
  }

  public static synchronized NutchConf get() {
    if (conf == null) {
      conf = new NutchConf();
      conf.addResource("nutch-default.xml");
      conf.addResource("nutch-site.xml");
    }
    return conf;
  }
}
