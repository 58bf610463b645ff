/*
 * Stand-in for Nutch's PluginDescriptor. There is no plugin.xml: the Plugin class of an extension
 * is the setting "<extension class>.plugin", when set.
 */
package org.apache.nutch.plugin;

public class PluginDescriptor {

  private final String pluginClass;

  public PluginDescriptor(String pluginClass) {
    this.pluginClass = pluginClass;
  }

  public String getPluginClass() {
    return pluginClass;
  }
}
