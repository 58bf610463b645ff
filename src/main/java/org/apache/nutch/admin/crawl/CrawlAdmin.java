/*
 * Runs one admin task chosen on the command line. Leading name=value arguments go into the shared
 * configuration, and the next argument names the task. The arguments after that must match the
 * task's exact count; otherwise the usage text is printed and the process exits with status 1.
 * After a create task ends, the code also prints the Crawl- folder whose name sorts last in the
 * instance folder.
 */
package org.apache.nutch.admin.crawl;

import java.io.File;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.admin.TaskThread;
import org.apache.nutch.util.NutchConf;

/**
 * Command-line start of the crawl admin: runs one task thread, waits for it and prints its
 * message. Leading name=value arguments are settings over nutch-default.xml (e.g. isweb=true), set
 * on NutchConf, which the Nutch 0.7 indexing filter (016) and the xdtech platform read too.
 */
public class CrawlAdmin {

    private static final String USAGE = "usage: CrawlAdmin [name=value ...] TASK ARGS\n"
            + "  create                      new crawl folder in the instance folder (setting nutch.instance.folder)\n"
            + "  crawl CRAWLDIR DEPTH TOPN   crawl the injected URLs into CRAWLDIR/index\n"
            + "  stop CRAWLDIR               record the crawl's stop time\n"
            + "  online CRAWLDIR             record the crawl as searchable\n"
            + "  searchable CRAWLDIR [false] put the crawl's index where the searcher reads it (false: take it out)\n"
            + "  restart                     restart the search server (start-search.sh)\n"
            + "  delete FILE ...             delete files or folders";

    public static void main(String[] args) throws InterruptedException {
        Configuration conf = NutchConf.get();
        int i = 0;
        // Settings end at the first argument with no '=' after its first character, so "=x" is
        // taken as the task; a=b=c sets a to b=c.
        for (; i < args.length && args[i].indexOf('=') > 0; i++) {
            conf.set(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        // "isweb=true crawl /data/c 3 100" gives the task crawl with the arguments /data/c, 3 and
        // 100.
        String[] rest = i < args.length ? Arrays.copyOfRange(args, i + 1, args.length) : new String[0];
        TaskThread thread = i < args.length ? createThread(args[i], rest, conf) : null;
        if (thread == null) {
            System.err.println(USAGE);
            System.exit(1);
        }
        thread.start();
        thread.join();
        // A null message counts as success and prints done.
        System.out.println(args[i] + ": " + (thread.getMessage() == null ? "done" : thread.getMessage()));
        if (args[i].equals("create")) {
            // listFiles gives null for a missing folder and the loop allows for it, so the line
            // then prints null.
            File[] crawls = new File(conf.get("nutch.instance.folder")).listFiles();
            File newest = null;
            for (int j = 0; crawls != null && j < crawls.length; j++) {
                if (crawls[j].getName().startsWith("Crawl-")
                        && (newest == null || crawls[j].getName().compareTo(newest.getName()) > 0)) {
                    newest = crawls[j];
                }
            }
            System.out.println("crawl folder: " + newest);
        }
    }

    /** The thread of a task, or null for an unknown task or wrong arguments. */
    static TaskThread createThread(String task, String[] args, Configuration conf) {
        if (task.equals("create") && args.length == 0) {
            return new CreateCrawlThread(conf, new File(conf.get("nutch.instance.folder")));
        } else if (task.equals("crawl") && args.length == 3) {
            // Crawl paths are made absolute against the working directory here; delete paths are
            // passed on as given.
            return new CrawlThread(conf, new File(args[0]).getAbsoluteFile(), args[1], args[2]);
        } else if (task.equals("stop") && args.length == 1) {
            return new StopTimestampThread(conf, new File(args[0]).getAbsoluteFile());
        } else if (task.equals("online") && args.length == 1) {
            return new SetOnlineThread(conf, new File(args[0]).getAbsoluteFile());
        } else if (task.equals("searchable") && (args.length == 1 || args.length == 2)) {
            // One argument makes the crawl searchable; a second one counts as true only if it
            // reads true in any case, so "1" takes the crawl out.
            return new CrawlSearchableThread(conf, new File(args[0]).getAbsoluteFile(),
                    args.length == 1 || Boolean.valueOf(args[1]).booleanValue());
        } else if (task.equals("restart") && args.length == 0) {
            return new RestartSearcherThread(conf);
        } else if (task.equals("delete") && args.length > 0) {
            File[] files = new File[args.length];
            for (int i = 0; i < args.length; i++) {
                files[i] = new File(args[i]);
            }
            return new DeleteFileThread(conf, files);
        }
        return null;
    }
}
