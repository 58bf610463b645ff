/*
 * Stand-in for the Nutch admin's TaskThread: a job of the crawl admin run as a thread, with the
 * configuration it works on and a message (a status key or an error text) the caller reads.
 */
package org.apache.nutch.admin;

import org.apache.hadoop.conf.Configuration;

public class TaskThread extends Thread {

  protected Configuration fConfiguration;

  protected String fMessage;

  public TaskThread(Configuration configuration) {
    fConfiguration = configuration;
  }

  public String getMessage() {
    return fMessage;
  }
}
