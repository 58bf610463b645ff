/* Stand-in for Nutch's NutchConfiguration: nutch-default.xml, then nutch-site.xml, from the classpath. */
package org.apache.nutch.util;

import org.apache.hadoop.conf.Configuration;

public class NutchConfiguration {

  private NutchConfiguration() {
  }

  public static Configuration create() {
    Configuration conf = new Configuration();
    conf.addResource("nutch-default.xml");
    conf.addResource("nutch-site.xml");
    return conf;
  }
}
