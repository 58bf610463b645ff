/* Stand-in for Nutch's IndexingException: an indexing filter could not index a page. */
package org.apache.nutch.indexer;

public class IndexingException extends Exception {

  public IndexingException(String message) {
    super(message);
  }
}
