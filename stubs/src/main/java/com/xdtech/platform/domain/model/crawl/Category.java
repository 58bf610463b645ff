/* Stand-in for the xdtech platform's category: the document type (code) of a source's pages. */
package com.xdtech.platform.domain.model.crawl;

public class Category {

  private Long id;
  private String code;

  public Category() {
  }

  public Category(Long id, String code) {
    this.id = id;
    this.code = code;
  }

  public Long getId() {
    return id;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
