/*
 * Stand-in for Nutch's Query: the parsed user query, as clauses of a term or a phrase on a field
 * ("DEFAULT" unless written field:value), required unless prohibited with '-', and groups in
 * parentheses (NutchClause). It keeps the language of the documents wanted (queryLang) and the
 * language the user typed in (sessionLang).
 */
package org.apache.nutch.searcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.analysis.NutchAnalysis;
import org.apache.nutch.util.NutchConfiguration;

public class Query {

  public static final String DEFAULT_FIELD = "DEFAULT";

  /** A single term of a query. */
  public static class Term {
    private final String text;

    public Term(String text) {
      this.text = text;
    }

    public String toString() {
      return text;
    }
  }

  /** Terms that must appear next to each other. */
  public static class Phrase {
    private final Term[] terms;

    public Phrase(Term[] terms) {
      this.terms = terms;
    }

    public Phrase(String[] words) {
      terms = new Term[words.length];
      for (int i = 0; i < words.length; i++) {
        terms[i] = new Term(words[i]);
      }
    }

    public Term[] getTerms() {
      return terms;
    }

    public String toString() {
      StringBuffer buf = new StringBuffer("\"");
      for (int i = 0; i < terms.length; i++) {
        buf.append(i == 0 ? "" : " ").append(terms[i]);
      }
      return buf.append('"').toString();
    }
  }

  /** A term or a phrase on a field. */
  public static class Clause {
    private final Object termOrPhrase;
    private final String field;
    private final boolean required;
    private final boolean prohibited;

    public Clause(Term term, String field, boolean isRequired, boolean isProhibited,
        Configuration conf) {
      this((Object) term, field, isRequired, isProhibited);
    }

    public Clause(Term term, boolean isRequired, boolean isProhibited, Configuration conf) {
      this((Object) term, DEFAULT_FIELD, isRequired, isProhibited);
    }

    public Clause(Phrase phrase, String field, boolean isRequired, boolean isProhibited,
        Configuration conf) {
      this((Object) phrase, field, isRequired, isProhibited);
    }

    public Clause(Phrase phrase, boolean isRequired, boolean isProhibited, Configuration conf) {
      this((Object) phrase, DEFAULT_FIELD, isRequired, isProhibited);
    }

    private Clause(Object termOrPhrase, String field, boolean required, boolean prohibited) {
      this.termOrPhrase = termOrPhrase;
      this.field = field;
      this.required = required;
      this.prohibited = prohibited;
    }

    public boolean isRequired() {
      return required;
    }

    public boolean isProhibited() {
      return prohibited;
    }

    public String getField() {
      return field;
    }

    public boolean isPhrase() {
      return termOrPhrase instanceof Phrase;
    }

    public Phrase getPhrase() {
      return isPhrase() ? (Phrase) termOrPhrase : null;
    }

    public Term getTerm() {
      return isPhrase() ? null : (Term) termOrPhrase;
    }

    public String toString() {
      return (prohibited ? "-" : "") + (DEFAULT_FIELD.equals(field) ? "" : field + ":")
          + termOrPhrase;
    }
  }

  /** A group of clauses and groups written in parentheses. */
  public static class NutchClause {
    private final List<Clause> clauses = new ArrayList<Clause>();
    private final List<NutchClause> nutchClauses = new ArrayList<NutchClause>();
    private boolean required;
    private boolean prohibited;

    public Clause[] getClauses() {
      return clauses.toArray(new Clause[clauses.size()]);
    }

    public NutchClause[] getNutchClauses() {
      return nutchClauses.toArray(new NutchClause[nutchClauses.size()]);
    }

    public boolean isRequired() {
      return required;
    }

    public boolean isProhibited() {
      return prohibited;
    }

    public String toString() {
      StringBuffer buf = new StringBuffer(prohibited ? "-(" : "(");
      appendTo(buf, clauses, nutchClauses);
      return buf.append(')').toString();
    }
  }

  private final NutchClause top = new NutchClause();
  private final Configuration conf;
  private String queryLang = "en";
  private String sessionLang = "en";

  public Query(Configuration conf) {
    this.conf = conf;
  }

  public Clause[] getClauses() {
    return top.getClauses();
  }

  public NutchClause[] getNutchClauses() {
    return top.getNutchClauses();
  }

  /** The language of the documents wanted. */
  public String getQueryLang() {
    return queryLang;
  }

  /** The language the query was typed in. */
  public String getSessionLang() {
    return sessionLang;
  }

  /** The text of every clause that is not prohibited, phrases word by word. */
  public String[] getTerms() {
    List<String> terms = new ArrayList<String>();
    Clause[] clauses = getClauses();
    for (int i = 0; i < clauses.length; i++) {
      if (clauses[i].isProhibited()) {
        continue;
      }
      if (clauses[i].isPhrase()) {
        Term[] phrase = clauses[i].getPhrase().getTerms();
        for (int j = 0; j < phrase.length; j++) {
          terms.add(phrase[j].toString());
        }
      } else {
        terms.add(clauses[i].getTerm().toString());
      }
    }
    return terms.toArray(new String[terms.size()]);
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    appendTo(buf, top.clauses, top.nutchClauses);
    return buf.toString();
  }

  private static void appendTo(StringBuffer buf, List<Clause> clauses, List<NutchClause> groups) {
    for (Clause clause : clauses) {
      buf.append(buf.length() == 0 || buf.charAt(buf.length() - 1) == '(' ? "" : " ").append(clause);
    }
    for (NutchClause group : groups) {
      buf.append(buf.length() == 0 || buf.charAt(buf.length() - 1) == '(' ? "" : " ").append(group);
    }
  }

  /**
   * Adds a clause to the innermost open group. Used by NutchAnalysis while it parses.
   */
  public void addClause(Clause clause) {
    current().clauses.add(clause);
  }

  private final List<NutchClause> open = new ArrayList<NutchClause>();

  /** Opens a parenthesised group inside the innermost open group. */
  public void openGroup(boolean required, boolean prohibited) {
    NutchClause group = new NutchClause();
    group.required = required;
    group.prohibited = prohibited;
    current().nutchClauses.add(group);
    open.add(group);
  }

  /** Closes the innermost open group; a ')' with no open group is ignored. */
  public void closeGroup() {
    if (!open.isEmpty()) {
      open.remove(open.size() - 1);
    }
  }

  private NutchClause current() {
    return open.isEmpty() ? top : open.get(open.size() - 1);
  }

  /** Parses English text for English documents, with the default settings. */
  public static Query parse(String queryString) throws IOException {
    return parse(queryString, NutchConfiguration.create());
  }

  /** Parses English text for English documents. */
  public static Query parse(String queryString, Configuration conf) throws IOException {
    return parse(queryString, "en", "en", conf);
  }

  /**
   * Parses text typed in sessionLang, with that language's analyzer, for documents in queryLang.
   */
  public static Query parse(String queryString, String queryLang, String sessionLang,
      Configuration conf) throws IOException {
    Query query = NutchAnalysis.parseQuery(queryString, AnalyzerFactory.get(conf).get(sessionLang),
        conf);
    query.queryLang = queryLang;
    query.sessionLang = sessionLang;
    return query;
  }
}
