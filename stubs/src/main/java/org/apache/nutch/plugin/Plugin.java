/*
 * Stand-in for Nutch's Plugin: the class a plugin starts with. The repository starts it before
 * the first extension of the plugin is created.
 */
package org.apache.nutch.plugin;

import org.apache.hadoop.conf.Configuration;

public class Plugin {

  protected final PluginDescriptor descriptor;
  protected final Configuration conf;

  public Plugin(PluginDescriptor descriptor, Configuration conf) {
    this.descriptor = descriptor;
    this.conf = conf;
  }

  public void startUp() throws PluginRuntimeException {
  }
}
