/*
 * Stand-in for Hadoop's Configuration: string settings read from XML resources on the classpath,
 * plus the object map (getObject/setObject) that the parts use to hand objects to each other.
 */
package org.apache.hadoop.conf;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Configuration {

  private final Properties properties = new Properties();
  private final Map<String, Object> objects = new HashMap<String, Object>();

  /** Starts empty. */
  public Configuration() {
  }

  /** Starts with the settings and objects of another configuration. */
  public Configuration(Configuration other) {
    properties.putAll(other.properties);
    objects.putAll(other.objects);
  }

  /**
   * Adds the settings of an XML resource on the classpath (<property><name/><value/></property>
   * elements); a missing resource adds nothing, a later resource overrides an earlier one.
   */
  public void addResource(String name) {
    InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
    if (in == null) {
      return;
    }
    try {
      NodeList props = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getElementsByTagName("property");
      for (int i = 0; i < props.getLength(); i++) {
        Element prop = (Element) props.item(i);
        NodeList names = prop.getElementsByTagName("name");
        NodeList values = prop.getElementsByTagName("value");
        if (names.getLength() > 0 && values.getLength() > 0) {
          properties.setProperty(names.item(0).getTextContent().trim(),
              values.item(0).getTextContent().trim());
        }
      }
      in.close();
    } catch (Exception e) {
      throw new RuntimeException("cannot read configuration " + name, e);
    }
  }

  public String get(String name) {
    return properties.getProperty(name);
  }

  public String get(String name, String defaultValue) {
    return properties.getProperty(name, defaultValue);
  }

  public void set(String name, String value) {
    properties.setProperty(name, value);
  }

  public int getInt(String name, int defaultValue) {
    String value = get(name);
    return value == null ? defaultValue : Integer.parseInt(value);
  }

  public float getFloat(String name, float defaultValue) {
    String value = get(name);
    return value == null ? defaultValue : Float.parseFloat(value);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    String value = get(name);
    return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
  }

  public Object getObject(String name) {
    return objects.get(name);
  }

  public void setObject(String name, Object value) {
    objects.put(name, value);
  }
}
