/* Stand-in for the xdtech platform's index field: the name (code) of a field the indexer fills. */
package com.xdtech.platform.core.nutch;

public class IndexFieldImpl {

  private final Long id;
  private final String code;

  public IndexFieldImpl(Long id, String code) {
    this.id = id;
    this.code = code;
  }

  public Long getId() {
    return id;
  }

  public String getCode() {
    return code;
  }
}
