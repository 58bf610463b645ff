/*
 * Checks that UrlDigestIndexingFilter adds a urldigest field holding the URL's String.hashCode in
 * decimal, indexed as a single untokenized term and not stored.
 */
package org.apache.nutch.indexer.urldigest;

import static org.junit.Assert.*;

import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.junit.Test;

public class UrlDigestIndexingTest {

  @Test
  public void addsTheUrlsHashAsAnUnstoredKeyword() throws Exception {
    String url = "http://localhost/docs/a.html";
    Document doc = new UrlDigestIndexingFilter().filter(new Document(), null, new Text(url), null, null);
    Field digest = doc.getField("urldigest");
    // String.hashCode can be negative, so the expected value may begin with a minus sign.
    assertEquals(String.valueOf(url.hashCode()), digest.stringValue());
    assertFalse(digest.isStored());
    assertTrue(digest.isIndexed());
    assertFalse(digest.isTokenized());
  }
}
