package org.apache.nutch.searcher;

import java.util.Vector;

import org.apache.hadoop.conf.Configurable;
import org.apache.lucene.search.BooleanQuery;
import org.apache.nutch.plugin.Pluggable;

/**
 * Query filter plugins are found under the X_POINT_ID extension point.
 */
public interface QueryFilter extends Pluggable, Configurable {

    /** The name of the extension point. */
    public final static String X_POINT_ID = QueryFilter.class.getName();

    /** Construct a Lucene query clause for a Nutch query clause. */
    BooleanQuery filter(Query query, BooleanQuery luceneQuery)
            throws QueryException;
    /**
     * Returns query strings derived from the parsed query.
     */
    Vector<String> getTranslatedQueries(Query parsedQuery);
}
