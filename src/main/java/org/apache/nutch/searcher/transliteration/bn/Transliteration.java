package org.apache.nutch.searcher.transliteration.bn;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import net.iiit.siel.transliterate.TransliteratorMain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.analysis.NutchAnalysis;
import org.apache.nutch.searcher.LoadBen2EngParDic;
import org.apache.nutch.searcher.LoadBen2HinParDic;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryFilter;

/**
 * The Class Transliteration.
 */
public class Transliteration implements QueryFilter {

  /** Commons logging. */
  private static final Log LOG = LogFactory.getLog(Transliteration.class
      .getName());

  /** Index of url. */
  private static final int URL_BOOST = 0;

  /** Index of anchor. */
  private static final int ANCHOR_BOOST = 1;

  /** Index of content. */
  private static final int CONTENT_BOOST = 2;

  /** Index of title. */
  private static final int TITLE_BOOST = 3;

  /** Index of host. */
  private static final int HOST_BOOST = 4;

  /** Index of NE field. */
  private static final int NER_BOOST = 5;

  /** The Constant SLOP. */
  private static int SLOP = Integer.MAX_VALUE;

  /** The phrase boost. */
  private float PHRASE_BOOST;

  /** Terms already transliterated to Hindi. */
  public HashSet seenTerms = new HashSet();

  /** Named entity tokens already handled in the current query. */
  public HashSet seenTokens = new HashSet();

  /** Bengali to English dictionary. */
  public LoadBen2EngParDic b2e;

  /** Bengali to Hindi dictionary. */
  public LoadBen2HinParDic b2h;

  /** Fields. */
  private static final String[] FIELDS = { "url", "anchor", "content", "title",
      "host", "NER" };

  /** Field boosts. */
  private float[] FIELD_BOOSTS = new float[FIELDS.length];

  /** Configuration. */
  private Configuration conf;

  /**
   * Sets the url boost.
   * 
   * @param boost
   *            the new url boost
   */
  public void setUrlBoost(float boost) {
    FIELD_BOOSTS[URL_BOOST] = boost;
  }

  /**
   * Sets the anchor boost.
   * 
   * @param boost
   *            the new anchor boost
   */
  public void setAnchorBoost(float boost) {
    FIELD_BOOSTS[ANCHOR_BOOST] = boost;
  }

  /**
   * Sets the phrase boost.
   * 
   * @param boost
   *            the new phrase boost
   */
  public void setPhraseBoost(float boost) {
    PHRASE_BOOST = boost;
  }

  /**
   * Sets the slop.
   * 
   * @param s
   *            the new slop
   */
  public void setSlop(int s) {
    // SLOP is static, so this changes the slop for every instance, not only this one.
    SLOP = s;
  }

  /**
   * Instantiates a new transliteration.
   */
  public Transliteration() {
    b2e = LoadBen2EngParDic.getInstance();
    b2h = LoadBen2HinParDic.getInstance();
  }

  /**
   * Maps a Bengali named entity (ending in "_NE") character by character to
   * Devanagari.
   * 
   * @param input
   *            the input
   * @return the Hindi word, or an empty string if the term was already seen
   */
  public String transliteration2hin(String input) {

    String terms = input;
    String hinword = new String();

    // Repeats are tracked in seenTerms, which filter replaces per query, so a word is mapped once per
    // query and an empty string is returned for it afterwards.
    if (seenTerms.contains(terms)) {
      // don't put this term in the query
    } else {

      seenTerms.add(terms);
      // Input must contain "_NE", otherwise indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException; the caller appends the suffix before calling.
      terms = terms.substring(0, terms.indexOf("_NE"));
      terms = terms.replaceAll("_", " ");
      for (int j = 0; j < terms.length(); j++) {

        char ch = terms.charAt(j);
        int charval = (int) ch;

        if (charval == 2524) {
          charval = charval - 171; // Bengali RRA to Devanagari U+0931
        } else if (charval == 2476) {
          charval = charval - 119; // Bengali BA to Devanagari VA
        } else if (charval >= 0x980 && charval <= 0x9FF) {
          // Shifts the Bengali block onto the Devanagari block by 0x80, e.g. U+0995 (2453) becomes
          // U+0915 (2325). Characters outside the block stay as they are.
          charval = charval - (0x980 - 0x900);
        }
        char c = (char) charval;
        String hinstr = Character.toString(c);
        hinword += hinstr;
      }
    }
    return hinword;
  }

  /**
   * Gets the translated queries.
   * 
   * @param input
   *            the input
   * @return the translated queries
   */
  public Vector<String> getTranslatedQueries(Query input) {
    // Always returns an empty vector; the input is not read.
    return new Vector<String>();
  }

  /**
   * Rewrites the query. Each term is added on url, anchor, content, title and
   * host with boost 4.0; for a Bengali query in English the named entities are
   * transliterated and parsed again with the English analyzer. A clause on the
   * query language is always added.
   * 
   * @param input
   *            the input
   * @param transliterations
   *            the query to rewrite
   * @return the rewritten query
   */
  public BooleanQuery filter(Query input, BooleanQuery transliterations) {

    LOG.info("Into Transliteration plugin query filter === "
        + transliterations);

    // Both sets are replaced on every call, so duplicate suppression applies within one query
    // only.
    seenTerms = new HashSet();
    seenTokens = new HashSet();
    String queries = "";
    BooleanQuery output = new BooleanQuery();
    BooleanQuery combined = new BooleanQuery();

    // Both language keys are dereferenced, so both must be non-null in conf. Equal languages take
    // the monolingual branch, bn to en uses b2e and the English analyzer, and every other pair
    // maps named entities to Hindi.
    if (conf.getObject("session_querylang")
        .equals(conf.getObject("querylang")))
    {

      LOG.info("Done Monolingual");
      BooleanClause[] clauses = transliterations.getClauses();

      for (int i = 0; i < clauses.length; i++) {
        org.apache.lucene.search.Query query = clauses[i].getQuery();

        // now extract terms
        Set<Term> terms = new HashSet<Term>();
        query.extractTerms(terms);
        for (Iterator<Term> iterator = terms.iterator(); iterator.hasNext();) {
          Term term = iterator.next();
          // Monolingual terms are split on single spaces and each piece is added on the five
          // fields with no named-entity handling.
          String[] token = term.text().split(" ");
          for (int j = 0; j < token.length; j++)
            addClause(token[j], output);
        }
      }
      // output holds only SHOULD clauses, so as a MUST clause at least one field term has to
      // match.
      combined.add(output, BooleanClause.Occur.MUST);
      LOG.info(combined.toString());
    }

    else {
      if (conf.getObject("session_querylang").equals("bn")
          && conf.getObject("querylang").equals("en")) {

        BooleanClause[] clauses = transliterations.getClauses();

        LOG.info("Inside Transliteration Filter");

        for (int i = 0; i < clauses.length; i++) {
          org.apache.lucene.search.Query query = clauses[i].getQuery();

          // now extract terms
          Set<Term> terms = new HashSet<Term>();
          query.extractTerms(terms);
          float boost = query.getBoost();
          for (Iterator<Term> iterator = terms.iterator(); iterator.hasNext();) {
            Term term = iterator.next();
            String token = term.text();
            token = token.trim();
            // first see if NE in Bengali
            try {
              // Only terms ending in "_NE" are rewritten; all other terms reach the query
              // unchanged.
              if (token.endsWith("_NE")) {
                token = token.substring(0, token.indexOf("_NE"));
                token = token.replaceAll("_", " ");
                String[] tokens = token.split(" ");
                token = "";
                // use dictionary for transliteration
                for (int j = 0; j < tokens.length; j++) {
                  // A word already seen in this query contributes nothing, so a named entity
                  // repeated within one query is added once.
                  if (!seenTokens.contains(tokens[j])) {
                    seenTokens.add(tokens[j]);
                    String tok = "";
                    HashMap ben2eng = new HashMap();
                    ben2eng = b2e.getMeaning();
                    if (ben2eng.containsKey(tokens[j])) {
                      tok = (String) ben2eng.get(tokens[j]);
                    }
                    // Fallback order is dictionary, then TransliteratorMain, then the CRF model;
                    // each is tried only while the result is still empty.
                    if (tok.equals(""))
                    {
                      tok = (new TransliteratorMain().process(tokens[j], 0));
                    }
                    if (tok.equals("")) {
                      tok = (new TransliterationFilter()
                          .transliteration(tokens[j] + "_NE"));
                    }
                    token = token + " " + tok.toLowerCase();
                  }
                }
              }
            } catch (Exception e) {
              System.out.println("Error in Query Transliteration : " + e);
            }
            // If an exception was caught above, the partly built token is still appended.
            queries = queries + " " + token.trim();
          }
        }
        BasicQueryFilter bq = null;
        try {
          bq = new BasicQueryFilter();
          // The joined string is parsed again with the English analyzer, so transliterated words
          // go through English tokenization. output is still empty when it is handed to
          // BasicQueryFilter.
          Query in = NutchAnalysis.parseQuery(queries.trim(),
              AnalyzerFactory.get(conf).get("en"), conf);
          combined = bq.filter(in, output, conf);
        } catch (IOException e) {
          // On IOException combined stays an empty BooleanQuery, and only the language clause is
          // added below.
          System.out.println(e);
        }
        LOG.info(combined.toString());
      }

      else {

        BooleanClause[] clauses = transliterations.getClauses();

        LOG.info("Inside Transliteration Filter");

        for (int i = 0; i < clauses.length; i++) {
          org.apache.lucene.search.Query query = clauses[i].getQuery();

          // now extract terms
          Set<Term> terms = new HashSet<Term>();
          query.extractTerms(terms);
          float boost = query.getBoost();

          for (Iterator<Term> iterator = terms.iterator(); iterator.hasNext();) {
            Term term = iterator.next();
            String token = term.text();
            token = token.trim();
            // first see if NE in Bengali

            try {
              if (token.endsWith("_NE")) {
                token = token.substring(0, token.indexOf("_NE"));
                token = token.replaceAll("_", " ");
                String[] tokens = token.split(" ");
                token = "";
                // use dictionary for transliteration
                for (int j = 0; j < tokens.length; j++) {
                  if (!seenTokens.contains(tokens[j])) {
                    seenTokens.add(tokens[j]);
                    String tok = "";
                    HashMap ben2hin = new HashMap();
                    ben2hin = b2h.getMeaning();
                    if (ben2hin.containsKey(tokens[j]))
                      tok = (String) ben2hin.get(tokens[j]);
                    if (tok.equals("")) {
                      // The character mapping is used only when b2h has no entry for the word or
                      // maps it to an empty string.
                      tok = transliteration2hin(tokens[j] + "_NE");
                    }

                    token = token + " " + tok;
                  }
                }
              }
            }

            catch (Exception e) {
              System.out.println("Error in Query Transliteration : " + e);
            }

            // divide hindi token into Hindi words
            if (term.text().equals(token))
              addClause(token.replaceAll("_", " "), output);
            else {
              // A token equal to the term text was not rewritten and is added whole with
              // underscores as spaces. Rewritten tokens start with a space, so split yields an
              // empty first element; the length check drops it along with every word of one or two
              // characters, e.g. " ab cde" adds only "cde".
              String[] tokens = token.split(" ");
              for (int j = 0; j < tokens.length; j++) {
                if (tokens[j].length() > 2)
                  addClause(tokens[j], output);
              }
            }
          }
        }

        combined.add(output, BooleanClause.Occur.MUST);
        LOG.info(combined.toString());
      }
    }

    // add query lang
    BooleanQuery langClause = new BooleanQuery();
    // langClause holds a single SHOULD clause and is added as MUST, so results are limited to
    // documents whose lang field equals querylang; the 2.0 boost only affects scoring.
    addQueryLang((String) conf.getObject("querylang"), langClause);
    // add to clause
    combined.add(langClause, BooleanClause.Occur.MUST);
    return combined;
  }

  /**
   * Adds a clause on the language field.
   * 
   * @param lang
   *            the lang
   * @param out
   *            the out
   */
  private void addQueryLang(String lang, BooleanQuery out) {
    float boost = 2.0f;
    Term term = new Term("lang", lang);
    out.add(termQuery("lang", term, boost), BooleanClause.Occur.SHOULD);
  }

  /**
   * Adds a term query as an optional clause.
   * 
   * @param term
   *            the term
   * @param boost
   *            the boost
   * @param output
   *            the output
   */
  private void addQuery(Term term, float boost, BooleanQuery output) {
    TermQuery newQuery = new TermQuery(term);

    output.add(newQuery, BooleanClause.Occur.SHOULD);
  }

  /**
   * Adds the word on url, anchor, content, title and host.
   * 
   * @param NE
   *            the NE
   * @param out
   *            the out
   */
  private void addClause(String NE, BooleanQuery out) {
    String[] fields = { "url", "anchor", "content", "title", "host" };
    // These boosts are fixed at 4.0 and do not read FIELD_BOOSTS from setConf.
    float[] boosts = { 4.0f, 4.0f, 4.0f, 4.0f, 4.0f };
    float boost = 2.0f;
    for (int i = 0; i < fields.length; i++) {
      Term term = new Term(fields[i], NE);
      out.add(termQuery(fields[i], term, boosts[i]), BooleanClause.Occur.SHOULD);
    }
  }

  /**
   * The named entity is searched in the content and NER fields.
   * 
   * @param NE
   *            named entity.
   * @param out
   *            boolean query.
   */
  private void addClauseNE(String NE, BooleanQuery out) {
    String[] fields = { "content", "NER" };
    float[] boosts = { 2.0f, 3.0f };
    float boost = 2.0f;
    for (int i = 0; i < fields.length; i++) {
      Term term = new Term(fields[i], NE);
      out.add(termQuery(fields[i], term, boosts[i]), BooleanClause.Occur.SHOULD);
    }
  }

  /**
   * Builds a boosted term query.
   * 
   * @param field
   *            the field
   * @param term
   *            the term
   * @param boost
   *            the boost
   * @return the org.apache.lucene.search. query
   */
  private org.apache.lucene.search.Query termQuery(String field, Term term,
      float boost) {
    TermQuery result = new TermQuery(term);
    result.setBoost(boost);
    return result;
  }

  /**
   * Builds a term on the given field.
   * 
   * @param field
   *            the field
   * @param term
   *            the term
   * @return the term
   */
  private static Term luceneTerm(String field, Term term) {
    // Term.toString() yields "field:text", so the new term's text carries the old field name, not
    // just term.text().
    return new Term(field, term.toString());
  }

  /*
   * Sets the configuration and reads the boosts.
   *
   * @param conf the new conf
   */
  public void setConf(Configuration conf) {
    this.conf = conf;
    // Values set earlier through setUrlBoost or setAnchorBoost are overwritten here; absent keys
    // fall back to the defaults shown.
    FIELD_BOOSTS[URL_BOOST] = conf.getFloat("query.url.boost", 4.0f);
    FIELD_BOOSTS[ANCHOR_BOOST] = conf.getFloat("query.anchor.boost", 2.0f);
    FIELD_BOOSTS[CONTENT_BOOST] = conf.getFloat("query.content.boost", 1.0f);
    FIELD_BOOSTS[TITLE_BOOST] = conf.getFloat("query.title.boost", 1.5f);
    FIELD_BOOSTS[HOST_BOOST] = conf.getFloat("query.host.boost", 2.0f);
    FIELD_BOOSTS[NER_BOOST] = conf.getFloat("query.ner.boost", 3.0f);
    PHRASE_BOOST = conf.getFloat("query.phrase.boost", 1.0f);
  }

  /*
   * Gets the configuration.
   *
   * @return the conf
   */
  public Configuration getConf() {
    return this.conf;
  }

}
