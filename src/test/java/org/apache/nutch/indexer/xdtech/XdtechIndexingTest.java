/*
 * Tests XdtechIndexingFilter, which fills docType, author, pubdate, content and title fields for a
 * page. Each test builds a Parse from text and a title, and a Content holding the URL and HTML,
 * then reads the fields that come back. Under news the fields come from rules matched in the HTML;
 * other paths get the page type, empty rule fields and the parse text as content.
 */
package org.apache.nutch.indexer.xdtech;

import static org.junit.Assert.*;

import org.apache.lucene.document.Document;
import org.apache.nutch.parse.Parse;
import org.apache.nutch.parse.ParseData;
import org.apache.nutch.protocol.Content;
import org.junit.Test;

/** XdtechIndexingFilter with the platform rules shipped in resource/xdtech/platform.txt. */
public class XdtechIndexingTest {

  private static Document filter(String url, String html, String title, String text) throws Exception {
    // The Text url argument is null, so the filter can get the URL only from the Content.
    return new XdtechIndexingFilter().filter(new Document(), new Parse(text, new ParseData(title)), null,
        new Content(url, html.getBytes("UTF-8")));
  }

  @Test
  public void fillsTheFieldsByTheRulesOfTheMatchingCrawler() throws Exception {
    Document doc = filter("http://localhost/news/today.html",
        "<p><span class=\"author\">Ravi Kumar</span> <span class=\"date\">2008-05-01</span></p>",
        "Floods", "Ravi Kumar 2008-05-01 page text");
    assertEquals("news", doc.get("docType"));
    assertEquals("Ravi Kumar", doc.get("author"));
    assertEquals("2008-05-01", doc.get("pubdate"));
    // the content field holds the values the rules found, not the page text
    assertEquals("Ravi Kumar 2008-05-01", doc.getField("content").stringValue());
    assertEquals("Floods", doc.get("title"));
  }

  @Test
  public void ruleWithoutMatchGivesAnEmptyField() throws Exception {
    // The pubdate rule finds nothing in this HTML, yet the field is present with an empty value
    // rather than absent.
    Document doc = filter("http://localhost/news/old.html", "<span class=\"author\">Asha</span>", "t", "x");
    assertEquals("Asha", doc.get("author"));
    assertEquals("", doc.get("pubdate"));
  }

  @Test
  public void otherPagesArePagesWithEmptyRuleFieldsAndTheirText() throws Exception {
    // The same author markup under a non-news path is ignored, leaving author empty.
    Document doc = filter("http://localhost/docs/a.html", "<span class=\"author\">Asha</span>", "t", "page text");
    assertEquals("page", doc.get("docType"));
    assertEquals("", doc.get("author"));
    assertEquals("", doc.get("pubdate"));
    assertEquals("page text", doc.getField("content").stringValue());
    // a crawler without a category gives pages too
    assertEquals("page", filter("http://localhost/blog/1.html", "", "t", "x").get("docType"));
  }

  @Test
  public void cutsTheTitleToTheMaximumLength() throws Exception {
    StringBuffer title = new StringBuffer();
    // Builds a 150-character title of letters a to z repeating; only its first 100 characters
    // should be kept.
    for (int i = 0; i < 150; i++) {
      title.append((char) ('a' + i % 26));
    }
    Document doc = filter("http://localhost/docs/a.html", "", title.toString(), "x");
    assertEquals(title.substring(0, 100), doc.get("title"));
  }
}
