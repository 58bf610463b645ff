/* Stand-in for Hadoop's Configurable: something that is handed a Configuration. */
package org.apache.hadoop.conf;

public interface Configurable {

  void setConf(Configuration conf);

  Configuration getConf();
}
