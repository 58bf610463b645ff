/* Stand-in for Nutch's PluginRuntimeException: an extension could not be created. */
package org.apache.nutch.plugin;

public class PluginRuntimeException extends Exception {

  public PluginRuntimeException(Throwable cause) {
    super(cause);
  }

  public PluginRuntimeException(String message) {
    super(message);
  }
}
