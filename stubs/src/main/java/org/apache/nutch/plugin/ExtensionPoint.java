/* Stand-in for Nutch's ExtensionPoint: its extensions are the class names listed, in order, in the setting named by its id. */
package org.apache.nutch.plugin;

public class ExtensionPoint {

  private final Extension[] extensions;

  ExtensionPoint(Extension[] extensions) {
    this.extensions = extensions;
  }

  public Extension[] getExtensions() {
    return extensions;
  }
}
