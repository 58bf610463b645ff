/*
 * Stand-in for Nutch's query parser. Syntax: words and "quoted phrases", each optionally preceded
 * by '+' or '-' (prohibited) and by field: ; parentheses group clauses. Text on the DEFAULT field
 * goes through the given analyzer: no token drops the clause, one token makes a term, several a
 * phrase. Values of a named field are kept as written, a quoted one split at spaces. Every clause
 * not prohibited is required.
 */
package org.apache.nutch.analysis;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.nutch.searcher.Query;

public class NutchAnalysis {

  private NutchAnalysis() {
  }

  public static Query parseQuery(String queryString, Analyzer analyzer, Configuration conf)
      throws IOException {
    Query query = new Query(conf);
    String text = queryString == null ? "" : queryString;
    int i = 0;
    int n = text.length();
    while (i < n) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
        continue;
      }
      if (c == ')') {
        query.closeGroup();
        i++;
        continue;
      }
      boolean prohibited = false;
      if (c == '+' || c == '-') {
        prohibited = c == '-';
        i++;
        if (i >= n) {
          break;
        }
        c = text.charAt(i);
      }
      if (c == '(') {
        query.openGroup(!prohibited, prohibited);
        i++;
        continue;
      }
      String field = Query.DEFAULT_FIELD;
      int colon = i;
      while (colon < n && (Character.isLetterOrDigit(text.charAt(colon)) || text.charAt(colon) == '_')) {
        colon++;
      }
      if (colon > i && colon + 1 < n && text.charAt(colon) == ':'
          && !Character.isWhitespace(text.charAt(colon + 1))) {
        field = text.substring(i, colon);
        i = colon + 1;
        c = text.charAt(i);
      }
      String value;
      boolean quoted = c == '"';
      if (quoted) {
        int end = text.indexOf('"', i + 1);
        if (end < 0) {
          end = n;
        }
        value = text.substring(i + 1, end);
        i = end + 1;
      } else {
        int end = i;
        while (end < n && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != ')'
            && text.charAt(end) != '(') {
          end++;
        }
        value = text.substring(i, end);
        i = end;
      }
      String[] words = Query.DEFAULT_FIELD.equals(field) ? tokens(analyzer, field, value)
          : quoted ? value.trim().split("\\s+") : new String[] { value };
      if (words.length == 1 && words[0].length() > 0) {
        query.addClause(new Query.Clause(new Query.Term(words[0]), field, !prohibited, prohibited, conf));
      } else if (words.length > 1) {
        query.addClause(new Query.Clause(new Query.Phrase(words), field, !prohibited, prohibited, conf));
      }
    }
    return query;
  }

  private static String[] tokens(Analyzer analyzer, String field, String text) throws IOException {
    List<String> words = new ArrayList<String>();
    TokenStream stream = analyzer.tokenStream(field, new StringReader(text));
    for (Token token = stream.next(); token != null; token = stream.next()) {
      words.add(token.termText());
    }
    stream.close();
    return words.toArray(new String[words.size()]);
  }
}
