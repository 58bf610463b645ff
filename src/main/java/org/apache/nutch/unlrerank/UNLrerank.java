package org.apache.nutch.unlrerank;

import java.util.ArrayList;

/**
 * An extension interface to re-rank query results based on UNL graph 
 * 
 */
public interface UNLrerank {

  /** The name of the extension point. */
  public final static String X_POINT_ID = UNLrerank.class.getName(); 
  
  /**
   * Processes the given hits details.
   */
  public ArrayList process(String hitsDetails);

}
