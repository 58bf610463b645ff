/*
 * Plugin entry for the id index-meta-limit. The constructor only hands its descriptor and
 * configuration to Nutch's Plugin base, and startUp just prints a message, holding no state.
 */
package org.apache.nutch.indexer.meta.limit;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.plugin.Plugin;
import org.apache.nutch.plugin.PluginDescriptor;
import org.apache.nutch.plugin.PluginRuntimeException;

public class MetaLimitIndexingPlugin extends Plugin {

	public static final String PLUGIN_ID = "index-meta-limit";

	public MetaLimitIndexingPlugin(PluginDescriptor pDescriptor,
			Configuration conf) {
		super(pDescriptor, conf);
	}

	public void startUp() throws PluginRuntimeException {
		System.out.println("startup..");
	}

}
