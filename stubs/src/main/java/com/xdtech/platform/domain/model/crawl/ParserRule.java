/*
 * Stand-in for the xdtech platform's parser rule: the regular expression that finds the value of
 * one index field in the pages of one crawler.
 */
package com.xdtech.platform.domain.model.crawl;

public class ParserRule {

  private final Long parentid;
  private final Long indexid;
  private final String value;

  public ParserRule(Long parentid, Long indexid, String value) {
    this.parentid = parentid;
    this.indexid = indexid;
    this.value = value;
  }

  /** The crawler the rule belongs to. */
  public Long getParentid() {
    return parentid;
  }

  /** The index field the rule fills. */
  public Long getIndexid() {
    return indexid;
  }

  public String getValue() {
    return value;
  }
}
