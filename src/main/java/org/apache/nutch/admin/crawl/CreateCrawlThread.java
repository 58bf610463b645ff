/*
 * Prepares a new crawl. The constructor picks a timestamped "Crawl-" directory under the instance
 * folder. run records a Crawl entry through UrlMaintenanceController, has ExportInjectTool export
 * and inject into that directory, and then creates a crawl-prepare.done marker. fMessage carries
 * the running key or a failure's text, and the controller session is closed on every path.
 */
package org.apache.nutch.admin.crawl;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.control.UrlMaintenanceController;
import de.valroto.urlmaintenance.model.Crawl;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.admin.TaskThread;
import org.apache.nutch.tools.ExportInjectTool;

public class CreateCrawlThread extends TaskThread {

    private final static Logger LOG = Logger.getLogger(CreateCrawlThread.class.getName());

    private final Configuration _configuration;

    private File _crawldir;

    /**
     * The pattern resolves to the second and uses only dots and underscores. Two threads built
     * within the same second get the same directory.
     */
    private DateFormat _format = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
    
    public CreateCrawlThread(Configuration configuration, File instanceFolder) {
        super(configuration);
        _configuration = configuration;
        _crawldir = new File(instanceFolder, "Crawl-" + _format.format(new Date()));
    }

    @Override
    public void run() {
        try {
            fMessage = "crawl-prepare.running";
            Crawl currentCrawl = new Crawl();
            // The name is the instance folder and crawl folder joined by "_". SetOnlineThread and
            // StopTimestampThread rebuild it the same way to find this entry.
            currentCrawl.setCrawlName(_crawldir.getParentFile().getName() + "_" + _crawldir.getName());
            currentCrawl.setWeb(fConfiguration.getBoolean("isweb", false));
            currentCrawl.setStart(Long.valueOf("" + System.currentTimeMillis()));
            // Stop and searchable start at 0. The stop-timestamp and set-online threads fill them
            // in later.
            currentCrawl.setStop(Long.valueOf("0"));
            currentCrawl.setSearchable(Long.valueOf("0"));
            UrlMaintenanceController.addCrawl(currentCrawl);
            // The entry is added before export and inject, so a failure here leaves a stored entry
            // without a done marker.
            ExportInjectTool.exportAndInject(_crawldir, _configuration);
            // Set done
            File done = new File(_crawldir,"crawl-prepare.done");
            // Reached only after export and inject return normally, so the marker's presence means
            // preparation finished.
            done.createNewFile();
        } catch (IOException e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
            fMessage = e.getMessage();
        } catch (DaoException e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
            fMessage = e.getMessage();
        } finally {
            UrlMaintenanceController.closeSession();
        }
    }    
}
