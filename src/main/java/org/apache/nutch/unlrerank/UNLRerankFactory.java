/*
 * Loads the first plugin extension registered for the UNLrerank extension point and holds it for
 * callers of the getter; lookup failures are logged, not thrown.
 */
package org.apache.nutch.unlrerank;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.plugin.Extension;
import org.apache.nutch.plugin.PluginRepository;

public class UNLRerankFactory {

  public static final Log LOG = LogFactory.getLog(UNLRerankFactory.class);

  /**
   * Stays null if construction failed, so getUNLrerank callers must handle null.
   */
  private UNLrerank  unlrerank_instance = null ;
  public UNLRerankFactory(Configuration conf) {
	try {
		// An empty extension array makes extensions[0] throw, which the catch below absorbs.
		Extension[] extensions = PluginRepository.get(conf).getExtensionPoint(
				UNLrerank.X_POINT_ID).getExtensions();
		// the first extension found for this extension point is used
		unlrerank_instance = (UNLrerank) extensions[0].getExtensionInstance();
		if (LOG.isInfoEnabled()) {
			LOG.info("Using the first UNL_instance extension found: "
					+ extensions[0].getId());
		}
	} catch (Exception e) {
		if (LOG.isWarnEnabled()) {
			LOG.warn(e.toString());
		}
	}
  }

  /**
   * Returns the same instance each call.
   */
  public UNLrerank getUNLrerank(){
    return unlrerank_instance ; 
  }


}
