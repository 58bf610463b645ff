/*
 * Stand-in for Nutch's Extension: one class named in an extension point's setting. Its instance
 * is created once and, when Configurable, handed the repository's configuration. When the setting
 * "<class>.plugin" names the Plugin class of the extension, that plugin is started first.
 */
package org.apache.nutch.plugin;

import org.apache.hadoop.conf.Configurable;
import org.apache.hadoop.conf.Configuration;

public class Extension {

  private final String className;
  private final Configuration conf;
  private Object instance;

  Extension(String className, Configuration conf) {
    this.className = className;
    this.conf = conf;
  }

  public String getId() {
    return className;
  }

  public synchronized Object getExtensionInstance() throws PluginRuntimeException {
    if (instance == null) {
      try {
        String pluginClass = conf.get(className + ".plugin");
        if (pluginClass != null) {
          PluginDescriptor descriptor = new PluginDescriptor(pluginClass);
          Plugin plugin = (Plugin) Class.forName(descriptor.getPluginClass())
              .getConstructor(PluginDescriptor.class, Configuration.class).newInstance(descriptor, conf);
          plugin.startUp();
        }
        Object created = Class.forName(className).newInstance();
        if (created instanceof Configurable) {
          ((Configurable) created).setConf(conf);
        }
        instance = created;
      } catch (PluginRuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new PluginRuntimeException(e);
      }
    }
    return instance;
  }
}
