/*
 * Stand-in for the xdtech platform's SearchContext: hands out the data handler, which serves the
 * platform's crawler, category, index-field and parser rules from the file named by the setting
 * xdtech.platform.file.
 */
package com.xdtech.platform.core;

import java.io.File;
import java.io.IOException;

import org.apache.nutch.util.NutchConf;

public class SearchContext {

  private static DataHandler dataHandler;

  private SearchContext() {
  }

  public static synchronized DataHandler getDataHandler() {
    if (dataHandler == null) {
      File file = new File(NutchConf.get().get("xdtech.platform.file", "resource/xdtech/platform.txt"));
      try {
        dataHandler = new DataHandler(file);
      } catch (IOException e) {
        throw new RuntimeException("cannot read the platform rules " + file, e);
      }
    }
    return dataHandler;
  }
}
