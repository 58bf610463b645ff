/*
 * Stand-in for the Nutch admin's ExecuteProcessTool: runs an outside command, such as the shipped
 * start-search.sh that restarts the search server, and waits for it.
 */
package org.apache.nutch.tools;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

public class ExecuteProcessTool {

  private ExecuteProcessTool() {
  }

  /**
   * Runs the command, split at white space, in the folder dir ("" for the working directory),
   * its output going to this program's output; true when it ends with exit value 0.
   */
  public static boolean execute(String command, String dir) throws IOException {
    ProcessBuilder builder = new ProcessBuilder(command.trim().split("\\s+"));
    if (dir != null && dir.length() > 0) {
      builder.directory(new File(dir));
    }
    builder.inheritIO();
    Process process = builder.start();
    try {
      return process.waitFor() == 0;
    } catch (InterruptedException e) {
      process.destroy();
      Thread.currentThread().interrupt();
      throw new InterruptedIOException("interrupted while running " + command);
    }
  }
}
