/*
 * Reorders a raw Vector of job objects in place with Collections.sort, putting local Hadoop jobs
 * with later start times ahead of earlier ones.
 */
package org.apache.nutch.admin.job;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.apache.hadoop.mapred.LocalJobRunner;

public class LocalJobSorter {

	// Sorts jobs by start time, most recently started first.
	public static void sortJobs(Vector jobs) {
		Collections.sort(jobs, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				if (o1 instanceof LocalJobRunner.Job && o2 instanceof LocalJobRunner.Job) {
					LocalJobRunner.Job job1 = (LocalJobRunner.Job) o1;
					LocalJobRunner.Job job2 = (LocalJobRunner.Job) o2;
					long startTime = job1.getStartTime();
					long startTime2 = job2.getStartTime();
					// The comparison is reversed: start times 100 and 200 return 1, so the job
					// started at 200 sorts first.
					return (startTime < startTime2 ? 1 : ((startTime == startTime2) ? 0 : -1));
				}
				// Any pair that includes an element that is not a job compares as equal.
				return 0;
			}
		});
	}

}
