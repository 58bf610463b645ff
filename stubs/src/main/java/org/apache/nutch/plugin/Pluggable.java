/* Stand-in for Nutch's Pluggable: marks the interface of an extension point. */
package org.apache.nutch.plugin;

public interface Pluggable {
}
