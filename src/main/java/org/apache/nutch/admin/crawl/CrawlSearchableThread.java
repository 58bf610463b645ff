/*
 * Runs in the background to hand a crawl directory and an activate flag to
 * ActivateCrawlFolderTool. The inherited fMessage shows a running key first and is replaced by the
 * exception text if activation throws an IOException.
 */
package org.apache.nutch.admin.crawl;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.admin.TaskThread;
import org.apache.nutch.tools.ActivateCrawlFolderTool;

public class CrawlSearchableThread extends TaskThread {

    private static final Logger LOG = Logger.getLogger(CrawlSearchableThread.class
            .getName());
    
    private final File _crawlDir;

    private ActivateCrawlFolderTool _activateCrawlFolderTool;

    private final boolean _activate;

    public CrawlSearchableThread(Configuration nutchConf, File crawlDir, boolean activate) {
        super(nutchConf);
        _crawlDir = crawlDir;
        _activate = activate;
        _activateCrawlFolderTool = new ActivateCrawlFolderTool(nutchConf);
    }

    @Override
    public void run() {
    	try {
    		fMessage = "crawl.search.running";
    		// The constructor's flag is passed straight through, so one class serves both
    		// activating and deactivating. On success fMessage keeps the running key.
    		_activateCrawlFolderTool.activateCrawl(_crawlDir, _activate);
        } catch (IOException e) {
            LOG.warning(e.getMessage());
            fMessage = e.getMessage();
        }
    }
}
