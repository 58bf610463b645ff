/* Stand-in for Nutch's QueryException: a query filter could not translate a query. */
package org.apache.nutch.searcher;

public class QueryException extends java.io.IOException {

  public QueryException(String message) {
    super(message);
  }
}
