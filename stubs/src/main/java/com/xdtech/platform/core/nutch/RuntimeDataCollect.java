/* Stand-in for the xdtech platform's run-time figures: the last count of pages parsed by rules. */
package com.xdtech.platform.core.nutch;

public class RuntimeDataCollect {

  private static long crawlParseNum;

  private RuntimeDataCollect() {
  }

  public static synchronized void setCrawl_parse_num(long num) {
    crawlParseNum = num;
  }
}
