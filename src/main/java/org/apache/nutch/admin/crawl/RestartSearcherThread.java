/*
 * Restarts the searcher by running a shell script on this thread. fMessage is set to a status key
 * before the script starts and is not changed afterwards, so success, failure and exceptions all
 * leave the same key; the outcome appears only in the log.
 */
package org.apache.nutch.admin.crawl;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.admin.TaskThread;
import org.apache.nutch.tools.ExecuteProcessTool;

public class RestartSearcherThread extends TaskThread {

    /**
     * The script path is relative, so it resolves against the process working directory.
     */
    private static final String RESTART = "sh start-search.sh restart";

    private static final Logger LOGGER = Logger.getLogger(RestartSearcherThread.class.getName());

    public RestartSearcherThread(final Configuration configuration) {
        super(configuration);
    }

    @Override
    public void run() {
        try {
            // Set first so the key shows while the restart script runs.
            fMessage = "iplug.reconfigure";
            if (this.execute(RESTART)) {
                LOGGER.info("restart success.");
            } else {
                LOGGER.info("reconfigure unsuccess.");
            }
        } catch (final Exception e) {
            // Catching Exception also swallows runtime errors from the tool, and nothing is
            // rethrown.
            LOGGER.info("reconfigure iplug fails: " + e.getMessage());
        }
    }

    /**
     * Returns the boolean result of ExecuteProcessTool unchanged.
     */
    private boolean execute(final String command) throws IOException {
        return ExecuteProcessTool.execute(command, "");
    }
}
