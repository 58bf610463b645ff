/*
 * Turns the field clauses of a Nutch query into Lucene boolean queries, but only for the six
 * fields listed in setConf. filter first walks the nested clause groups, using addNutchClause for
 * deeper levels, and then walks the top-level clauses. Each accepted term is turned into a query
 * by termQuery, which parses it with a keyword analyzer and falls back to a plain TermQuery.
 * setConf must run before filter, because the field set stays null until then.
 */
package de.valroto.iplug.se.nutch.query;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.KeywordAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryException;
import org.apache.nutch.searcher.QueryFilter;

/**
 * A {@link org.apache.nutch.searcher.QueryFilter} that handles <tt>field:val</tt> queries. The
 * <tt>field</tt>s of a fixed set are mapped to Lucene queries parsed with a
 * keyword analyzer.
 * 
 */
public class SeQueryFilter implements QueryFilter {

    private static final Logger LOG = Logger.getLogger(SeQueryFilter.class.getName());

    private Configuration fConfiguration;
    /**
     * Field names that this filter handles. It is filled by setConf and read by filter and
     * addNutchClause; if setConf has not run, filter throws a NullPointerException.
     */
    private Set fFieldSet;

    public BooleanQuery filter(final Query input, final BooleanQuery output) throws QueryException {
        /* Nested clauses */
        final Query.NutchClause[] nutchClauses = input.getNutchClauses();
        for (int i = 0; i < nutchClauses.length; i++) {
            final Query.NutchClause nutchClause = nutchClauses[i];
            // Each nested group gets its own BooleanQuery, so the group's required or prohibited
            // flag applies to the group as a whole rather than to each term.
            final BooleanQuery booleanQuery = new BooleanQuery();
            // Sub-groups are added before this group's own term clauses, so they come first in the
            // group's clause list.
            addNutchClause(nutchClause.getNutchClauses(), booleanQuery);
            final Query.Clause[] clauses = nutchClause.getClauses();
            for (int j = 0; j < clauses.length; j++) {
                final Query.Clause clause = clauses[j];
                final String field = clause.getField();
                if (fFieldSet.contains(field)) {
                    final Query.Term term = clause.getTerm();
                    if (term != null) {
                        final org.apache.lucene.search.Query termQuery = termQuery(field, term);
                        // The prohibited flag is checked first, so a clause marked both prohibited
                        // and required becomes MUST_NOT; a clause with neither flag is optional
                        // (SHOULD).
                        booleanQuery.add(termQuery, clause.isProhibited() ? BooleanClause.Occur.MUST_NOT : clause.isRequired() ? BooleanClause.Occur.MUST
                                : BooleanClause.Occur.SHOULD);
                    }
                }
            }

            // A group whose clauses all use fields outside the set gives an empty query and is
            // dropped. For example, a group holding only foo:bar adds nothing to output.
            if (booleanQuery.getClauses().length > 0) {
                output.add(booleanQuery, nutchClause.isProhibited() ? BooleanClause.Occur.MUST_NOT : nutchClause.isRequired() ? BooleanClause.Occur.MUST : BooleanClause.Occur.SHOULD);
            }
        }

        /* Top-level clauses */
        final Query.Clause[] clauses = input.getClauses();
        for (int i = 0; i < clauses.length; i++) {
            final Query.Clause c = clauses[i];
            // A top-level clause is added only if its field is in the set and it holds a term (a
            // phrase has none). Because the set holds no duplicates, at most one query is added per
            // clause.
            for (final Iterator iterator = fFieldSet.iterator(); iterator.hasNext();) {
                final String indexField = (String) iterator.next();
                if (!c.getField().equals(indexField) || c.getTerm() == null)
                    continue;
                final org.apache.lucene.search.Query termQuery = termQuery(indexField, c.getTerm());
                output.add(termQuery, c.isProhibited() ? BooleanClause.Occur.MUST_NOT : c.isRequired() ? BooleanClause.Occur.MUST : BooleanClause.Occur.SHOULD);
            }
        }
        // The guard skips building the string form of the whole query unless FINE logging is
        // enabled.
        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine("SeQueryFilter.filter(): LuceneQuery: " + output.toString());
        }
        // The caller's output query is filled in place and returned, so any clauses it held before
        // the call are kept.
        return output;
    }

    /** Field clauses are not translated, so there are no translated queries. */
    public Vector<String> getTranslatedQueries(final Query parsedQuery) {
        return new Vector<String>();
    }

    /**
     * Repeats filter's group logic for one level of nesting and recurses into each sub-group. The
     * recursion stops at a group with no sub-groups, and a group that ends up empty is not added
     * to its parent.
     */
    private void addNutchClause(final Query.NutchClause[] nutchClauses, final BooleanQuery booleanQuery) {
        for (int i = 0; i < nutchClauses.length; i++) {
            final BooleanQuery query = new BooleanQuery();
            final Query.NutchClause nutchClause = nutchClauses[i];

            addNutchClause(nutchClause.getNutchClauses(), query);
            final Query.Clause[] clauses = nutchClause.getClauses();
            for (int j = 0; j < clauses.length; j++) {
                final Query.Clause clause = clauses[j];
                final String field = clause.getField();
                if (fFieldSet.contains(field)) {
                    final Query.Term term = clause.getTerm();
                    if (term != null) {
                        final org.apache.lucene.search.Query termQuery = termQuery(field, term);
                        query.add(termQuery, clause.isProhibited() ? BooleanClause.Occur.MUST_NOT : clause.isRequired() ? BooleanClause.Occur.MUST
                                : BooleanClause.Occur.SHOULD);
                    }
                }
            }

            if (query.getClauses().length > 0) {
                booleanQuery.add(query, nutchClause.isProhibited() ? BooleanClause.Occur.MUST_NOT : nutchClause.isRequired() ? BooleanClause.Occur.MUST
                        : BooleanClause.Occur.SHOULD);
            }
        }
    }

    private org.apache.lucene.search.Query termQuery(final String field, final Query.Term term) {
        org.apache.lucene.search.Query query = null;
        final String termString = term.toString();

        // KeywordAnalyzer keeps the text of each parsed term whole, without splitting or
        // lowercasing it. Query syntax in the term string is still read by the parser.
        final QueryParser parser = new QueryParser(field, new KeywordAnalyzer());
        try {
            // The clause limit is static, so this call changes it for every BooleanQuery in the
            // JVM, and it is set again on each call.
            BooleanQuery.setMaxClauseCount(10737418);
            query = parser.parse(termString);
        } catch (final ParseException e) {
            LOG.warning("can not parse term: " + termString);
            LOG.warning(e.getMessage());
        }
        // fall back to a plain term query if the term could not be parsed
        if (query == null) {
            // Reached only when parsing failed. The whole term string then becomes one exact term
            // in the field.
            query = new TermQuery(luceneTerm(field, term));
        }
        return query;

    }

    private static Term luceneTerm(final String field, final Query.Term term) {
        return new Term(field, term.toString());
    }

    /* ---------------------------- * * <implementation:Configurable> * ---------------------------- */

    public void setConf(final Configuration configuration) {
        this.fConfiguration = configuration;
        // A new set is built on every call, and the given configuration does not change which
        // fields it holds.
        fFieldSet = new HashSet();
        fFieldSet.add("datatype");
        fFieldSet.add("funct_category");
        fFieldSet.add("partner");
        fFieldSet.add("topic");
        fFieldSet.add("provider");
        fFieldSet.add("lang");
    }

    /**
     * Returns the configuration from the last setConf call, or null if setConf has not been
     * called.
     */
    public Configuration getConf() {
        return fConfiguration;
    }

    /* ----------------------------- * * </implementation:Configurable> * ----------------------------- */

}
