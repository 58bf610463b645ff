/* Stand-in for the xdtech platform's crawler (data source): the URLs it covers and their category. */
package com.xdtech.platform.domain.model.crawl;

public class Crawler {

  private final Long id;
  private final String urlreg;
  private final Long categoryid;

  public Crawler(Long id, String urlreg, Long categoryid) {
    this.id = id;
    this.urlreg = urlreg;
    this.categoryid = categoryid;
  }

  public Long getId() {
    return id;
  }

  /** Regular expression found in the URLs of this source. */
  public String getUrlreg() {
    return urlreg;
  }

  public Long getCategoryid() {
    return categoryid;
  }
}
