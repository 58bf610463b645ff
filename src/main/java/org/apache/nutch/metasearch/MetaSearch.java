/*
 * Declares no methods, so implementing it adds no behavior to a class.
 */
package org.apache.nutch.metasearch;

public interface MetaSearch {
    
}
