/*
 * Stand-in for the Nutch admin's ActivateCrawlFolderTool: makes a crawl searchable by copying its
 * index to <searcher.dir>/index, where the searcher reads it, and takes it out again. The crawl
 * whose index is there is noted in <searcher.dir>/index.crawl.
 */
package org.apache.nutch.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;

public class ActivateCrawlFolderTool {

  private final Configuration fConf;

  public ActivateCrawlFolderTool(Configuration conf) {
    fConf = conf;
  }

  /**
   * activate: replaces the searched index with the crawl's; otherwise removes the searched index
   * if it is this crawl's.
   */
  public void activateCrawl(File crawlDir, boolean activate) throws IOException {
    File searcherDir = new File(fConf.get("searcher.dir", "crawl"));
    File searched = new File(searcherDir, "index");
    File note = new File(searcherDir, "index.crawl");
    String crawl = crawlDir.getCanonicalPath();
    FileSystem fs = FileSystem.get(fConf);
    if (activate) {
      File[] files = new File(crawlDir, "index").listFiles();
      if (files == null) {
        throw new IOException("no index in crawl " + crawlDir);
      }
      fs.delete(searched);
      searched.mkdirs();
      for (int i = 0; i < files.length; i++) {
        Files.copy(files[i].toPath(), new File(searched, files[i].getName()).toPath());
      }
      Files.write(note.toPath(), crawl.getBytes("UTF-8"));
    } else if (note.exists()) {
      if (crawl.equals(new String(Files.readAllBytes(note.toPath()), "UTF-8"))) {
        fs.delete(searched);
        note.delete();
      }
    }
  }
}
