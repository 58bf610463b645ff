/* Stand-in for Hadoop's LocalJobRunner: only its Job, which knows when it was started. */
package org.apache.hadoop.mapred;

public class LocalJobRunner {

  public static class Job {

    private final long startTime = System.currentTimeMillis();

    public long getStartTime() {
      return startTime;
    }
  }
}
