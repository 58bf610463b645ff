/* Stand-in for Hadoop's FileSystem: the local disk. */
package org.apache.hadoop.fs;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class FileSystem {

  private FileSystem() {
  }

  public static FileSystem get(Configuration conf) throws IOException {
    return new FileSystem();
  }

  /** Deletes a file or a folder with all it holds; false when something stays. */
  public boolean delete(File f) throws IOException {
    File[] children = f.listFiles();
    for (int i = 0; children != null && i < children.length; i++) {
      delete(children[i]);
    }
    return f.delete();
  }

  /** The entries of a folder that the filter accepts; none for a missing folder. */
  public File[] listFiles(File f, FileFilter filter) throws IOException {
    File[] files = f.listFiles(filter);
    return files == null ? new File[0] : files;
  }
}
