/*
 * Deletes each file of the given array in turn through the Hadoop FileSystem resolved from the
 * configuration. fMessage reports the running key or an IOException's text.
 */
package org.apache.nutch.admin.crawl;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.nutch.admin.TaskThread;

public class DeleteFileThread extends TaskThread {

    private static final Logger LOGGER = Logger
            .getLogger(DeleteFileThread.class.getName());

    private File[] fFiles;

    private Configuration fConfiguration;

    public DeleteFileThread(Configuration configuration, File[] files) {
        super(configuration);
        fConfiguration = configuration;
        fFiles = files;
    }

    @Override
    public void run() {
        try {
            fMessage = "file.delete.running";
            // The first IOException leaves the loop, so files after the failing one are not
            // deleted. An empty array deletes nothing and leaves the running key.
            for (int i = 0; i < fFiles.length; i++) {
                File file = fFiles[i];
                FileSystem fileSystem = FileSystem.get(fConfiguration);
                fileSystem.delete(file);
            }
        } catch (IOException e) {
            LOGGER.warning(e.getMessage());
            fMessage = e.getMessage();
        }
    }
}
