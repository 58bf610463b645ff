/*
 * Marks a crawl as searchable in the URL maintenance store. run rebuilds the crawl name from the
 * directory, looks it up among web or catalog crawls according to the "isweb" setting, stamps the
 * current time as its searchable time and saves it. A missing entry is only logged, and fMessage
 * is never set here.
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

public class SetOnlineThread extends TaskThread {

    private final static Logger LOG = Logger
            .getLogger(SetOnlineThread.class.getName());

    private final File _crawlDir;

    public SetOnlineThread(Configuration configuration, File crawlDir) {
        super(configuration);
        _crawlDir = crawlDir;
    }

    @Override
    public void run() {
        boolean isWeb = fConfiguration.getBoolean("isweb", false);
        // This is the same parent-folder_crawl-folder naming CreateCrawlThread stores, so the
        // entry is found only for a directory named that way.
        String crawlName = _crawlDir.getParentFile().getName() + "_"
                + _crawlDir.getName();
        Crawl crawl = null;
        if(isWeb) {
        	crawl = UrlMaintenanceController.getWebCrawlByName(crawlName);
        } else {
        	crawl = UrlMaintenanceController.getCatalogCrawlByName(crawlName);        	
        }
        if (crawl != null) {
            long searchableTime = System.currentTimeMillis();
            crawl.setSearchable(new Long(searchableTime));
            try {
                // A DaoException is logged as severe, not rethrown. The session is closed on this
                // branch only, after the update or its failure.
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
