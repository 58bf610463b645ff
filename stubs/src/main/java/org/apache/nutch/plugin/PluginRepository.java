/*
 * Stand-in for Nutch's PluginRepository. There is no plugin.xml: the extensions of a point are the
 * comma-separated class names of the setting named by the point id. One repository is kept on each
 * configuration (as its object of this class's name), so each extension is created once for it and
 * is freed with it.
 */
package org.apache.nutch.plugin;

import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;

public class PluginRepository {

  private final Configuration conf;
  private final Map<String, ExtensionPoint> points = new HashMap<String, ExtensionPoint>();

  private PluginRepository(Configuration conf) {
    this.conf = conf;
  }

  public static synchronized PluginRepository get(Configuration conf) {
    PluginRepository repository = (PluginRepository) conf.getObject(PluginRepository.class.getName());
    if (repository == null || repository.conf != conf) {
      repository = new PluginRepository(conf);
      conf.setObject(PluginRepository.class.getName(), repository);
    }
    return repository;
  }

  /** Returns null when no setting names the point. */
  public synchronized ExtensionPoint getExtensionPoint(String id) {
    ExtensionPoint point = points.get(id);
    String setting = conf.get(id);
    if (point == null && setting != null) {
      String[] names = setting.trim().length() == 0 ? new String[0] : setting.trim().split("\\s*,\\s*");
      Extension[] extensions = new Extension[names.length];
      for (int i = 0; i < names.length; i++) {
        extensions[i] = new Extension(names[i], conf);
      }
      point = new ExtensionPoint(extensions);
      points.put(id, point);
    }
    return point;
  }
}
