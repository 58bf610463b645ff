/*
 * Records when a crawl stopped. run rebuilds the crawl name from the directory, looks it up among
 * web or catalog crawls according to the "isweb" setting, and sets the stop time and the duration
 * since its stored start before saving it. A missing entry is only logged, and fMessage is never
 * set here.
 */
package org.apache.nutch.admin.crawl;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.control.UrlMaintenanceController;
import de.valroto.urlmaintenance.model.Crawl;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.admin.TaskThread;

public class StopTimestampThread extends TaskThread {

    private final static Logger LOG = Logger
            .getLogger(StopTimestampThread.class.getName());

    private final File _crawlDir;

    public StopTimestampThread(Configuration configuration, File crawlDir) {
        super(configuration);
        _crawlDir = crawlDir;
    }

    @Override
    public void run() {
        boolean isWeb = fConfiguration.getBoolean("isweb", false);
        // The name matches the one CreateCrawlThread stores, joining parent and crawl folder names
        // with "_".
        String crawlName = _crawlDir.getParentFile().getName() + "_"
                + _crawlDir.getName();
        Crawl crawl = null;
        if(isWeb) {
        	crawl = UrlMaintenanceController.getWebCrawlByName(crawlName);
        } else {
        	crawl = UrlMaintenanceController.getCatalogCrawlByName(crawlName);        	
        }
        if (crawl != null) {
            long stopTime = System.currentTimeMillis();
            crawl.setStop(new Long(stopTime));
            // Duration is in milliseconds, stop minus the start set at creation. For example,
            // start 1000 and stop 61000 give 60000.
            crawl.setDuration(Long.valueOf("" + (stopTime - crawl.getStart().longValue())));
            try {
                // A DaoException is logged as severe, not rethrown. closeSession runs only on this
                // found branch.
                UrlMaintenanceController.updateCrawl(crawl);
            } catch (DaoException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } finally {
                UrlMaintenanceController.closeSession();
            }
        } else {
            LOG.log(Level.INFO, "no crawl found for name: " + crawlName);
        }
    }
}
