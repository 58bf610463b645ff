/*
 * Checks that LocalJobSorter.sortJobs reorders a Vector of local jobs so that the one started last
 * comes first. It also checks that elements stay where they are when a compared pair is not two
 * jobs.
 */
package org.apache.nutch.admin.job;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.apache.hadoop.mapred.LocalJobRunner;
import org.junit.Test;

public class LocalJobSorterTest {

  /**
   * Sleeps 5 ms before each new job, so jobs made one after another are at least that far apart in
   * time.
   */
  private static LocalJobRunner.Job startJob() throws InterruptedException {
    Thread.sleep(5);
    return new LocalJobRunner.Job();
  }

  @Test
  public void sortsJobsMostRecentlyStartedFirst() throws Exception {
    LocalJobRunner.Job first = startJob();
    LocalJobRunner.Job second = startJob();
    LocalJobRunner.Job third = startJob();
    // The jobs are given out of order (second, first, third), so the sort must move elements to
    // reach third, second, first.
    Vector jobs = new Vector(Arrays.asList(new Object[] { second, first, third }));
    LocalJobSorter.sortJobs(jobs);
    assertEquals(Arrays.asList(new Object[] { third, second, first }), jobs);
  }

  @Test
  public void leavesPairsThatAreNotTwoJobsInPlace() throws Exception {
    LocalJobRunner.Job first = startJob();
    LocalJobRunner.Job second = startJob();
    Vector jobs = new Vector(Arrays.asList(new Object[] { first, "not a job", second }));
    LocalJobSorter.sortJobs(jobs);
    // neither job compares with the string, so the stable sort keeps the order
    assertEquals(Arrays.asList(new Object[] { first, "not a job", second }), jobs);
  }
}
