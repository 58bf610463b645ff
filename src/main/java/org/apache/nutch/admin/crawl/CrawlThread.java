/*
 * Runs one crawl of a directory in the background. The constructor parses depth and topN from
 * strings, and run hands them to CrawlTool between its before-crawl and after-crawl scripts. If
 * parsing fails, an error flag makes run do nothing and fMessage keeps the invalid-number key.
 * Otherwise fMessage shows the running key, or an IOException's text.
 */
package org.apache.nutch.admin.crawl;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.admin.TaskThread;
import org.apache.nutch.tools.CrawlTool;

public class CrawlThread extends TaskThread {

    private static final Logger LOGGER = Logger.getLogger(CrawlThread.class
            .getName());

    private CrawlTool _crawlTool;

    private final File _crawlDir;

    private int _topN;

    private int _depth;

    private boolean _error;

    public CrawlThread(Configuration nutchConf, File crawlDir, String depth,
            String topN) {
        super(nutchConf);
        _crawlDir = crawlDir;
        // topN is parsed first, so if it fails depth is never parsed and stays 0. Either failure
        // sets _error, so run returns without crawling.
        try {
            _topN = new Integer(topN);
            _depth = new Integer(depth);
        } catch (NumberFormatException e) {
            fMessage = "number.invalid";
            _error = true;
        }
        _crawlTool = new CrawlTool(nutchConf);
    }

    @Override
    public void run() {
        if (!_error) {
            fMessage = "crawl.running";
            try {
                if (_crawlTool.executeBeforeCrawlScript(_crawlDir)) {
                    // The "isweb" setting is false when absent. It goes to the crawl along with an
                    // empty TreeMap.
                    boolean isWeb = fConfiguration.getBoolean("isweb", false);
                    _crawlTool.crawl(_crawlDir, _depth, _topN, new TreeMap<String, String>(), isWeb);
                } else {
                    LOGGER.warning("Does not start the Crawl, because the execution of the script fails!");
                }
                
                // The after-crawl script still runs when the before-crawl script failed and no
                // crawl took place. An IOException from either script or the crawl skips it.
                if (!_crawlTool.executeAfterCrawlScript(_crawlDir)) {
                    LOGGER.warning("The execution of the afterCrawl.sh fails!");
                }
            } catch (IOException e) {
                LOGGER.warning(e.getMessage());
                fMessage = e.getMessage();
            }
        }
    }
}
