/*
 * Stand-in for Nutch's NutchBean: searches the Lucene index in <dir>/index with NutchSimilarity.
 * A search hands the query's languages and the searcher to the query filters through the
 * configuration objects querylang, session_querylang and LuceneSearcher, runs the query-filter
 * chain of the session language (setting QueryFilter.X_POINT_ID.<lang>, else QueryFilter.X_POINT_ID),
 * stores the result as formated_query, searches and keeps at most maxHitsPerDup hits for each value
 * of the dedup field. Summaries come from the Summarizer extension over each hit's stored "cml" text.
 * A bean that is no longer used closes its searcher when it is collected.
 */
package org.apache.nutch.searcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Sort;
import org.apache.nutch.indexer.NutchSimilarity;
import org.apache.nutch.plugin.Extension;
import org.apache.nutch.plugin.ExtensionPoint;
import org.apache.nutch.plugin.PluginRepository;
import org.apache.nutch.util.NutchConfiguration;

public class NutchBean {

  public static final Logger LOG = Logger.getLogger(NutchBean.class.getName());

  private final Configuration conf;
  private final IndexSearcher searcher;

  /** Searches the index in dir/index with the default settings. */
  public NutchBean(File dir) throws IOException {
    this(NutchConfiguration.create(), dir);
  }

  /** Searches the index in the folder named by the setting searcher.dir. */
  public NutchBean(Configuration conf) throws IOException {
    this(conf, new File(conf.get("searcher.dir", "crawl")));
  }

  /** A missing index gives no hits. */
  public NutchBean(Configuration conf, File dir) throws IOException {
    this.conf = conf;
    File index = new File(dir, "index");
    if (index.isDirectory()) {
      searcher = new IndexSearcher(index.getPath());
      searcher.setSimilarity(new NutchSimilarity());
    } else {
      LOG.warning("no index in " + index);
      searcher = null;
    }
  }

  public Configuration getConf() {
    return conf;
  }

  public Hits search(Query query, int numHits) throws IOException {
    return search(query, numHits, 0, null, null, false);
  }

  public Hits search(Query query, int numHits, int maxHitsPerDup, String dedupField,
      String sortField, boolean reverse) throws IOException {
    conf.setObject("querylang", query.getQueryLang());
    conf.setObject("session_querylang", query.getSessionLang());
    conf.setObject("LuceneSearcher", searcher);
    BooleanQuery luceneQuery = new BooleanQuery();
    Extension[] filters = queryFilters(query.getSessionLang());
    for (int i = 0; i < filters.length; i++) {
      try {
        luceneQuery = ((QueryFilter) filters[i].getExtensionInstance()).filter(query, luceneQuery);
      } catch (QueryException e) {
        throw e;
      } catch (Exception e) {
        throw new RuntimeException("query filter " + filters[i].getId(), e);
      }
    }
    conf.setObject("formated_query", luceneQuery);
    if (searcher == null || luceneQuery.getClauses().length == 0) {
      return new Hits(0, new Hit[0]);
    }
    org.apache.lucene.search.Hits found = sortField == null ? searcher.search(luceneQuery)
        : searcher.search(luceneQuery, new Sort(sortField, reverse));
    List<Hit> hits = new ArrayList<Hit>();
    Map<String, Integer> perDup = new HashMap<String, Integer>();
    for (int i = 0; i < found.length() && hits.size() < numHits; i++) {
      String dedupValue = dedupField == null ? null : found.doc(i).get(dedupField);
      if (dedupValue != null && maxHitsPerDup > 0) {
        Integer seen = perDup.get(dedupValue);
        int count = seen == null ? 0 : seen.intValue();
        if (count >= maxHitsPerDup) {
          continue;
        }
        perDup.put(dedupValue, Integer.valueOf(count + 1));
      }
      hits.add(new Hit(found.id(i), dedupValue));
    }
    return new Hits(found.length(), hits.toArray(new Hit[hits.size()]));
  }

  private Extension[] queryFilters(String lang) {
    PluginRepository repository = PluginRepository.get(conf);
    ExtensionPoint point = repository.getExtensionPoint(QueryFilter.X_POINT_ID + "." + lang);
    if (point == null) {
      point = repository.getExtensionPoint(QueryFilter.X_POINT_ID);
    }
    return point == null ? new Extension[0] : point.getExtensions();
  }

  public HitDetails getDetails(Hit hit) throws IOException {
    Document doc = searcher.doc(hit.getIndexDocNo());
    List<String> fields = new ArrayList<String>();
    List<String> values = new ArrayList<String>();
    for (Enumeration e = doc.fields(); e.hasMoreElements();) {
      Field field = (Field) e.nextElement();
      fields.add(field.name());
      values.add(field.stringValue());
    }
    return new HitDetails(fields.toArray(new String[fields.size()]),
        values.toArray(new String[values.size()]));
  }

  public HitDetails[] getDetails(Hit[] hits) throws IOException {
    HitDetails[] details = new HitDetails[hits.length];
    for (int i = 0; i < hits.length; i++) {
      details[i] = getDetails(hits[i]);
    }
    return details;
  }

  /** One summary a hit; empty when no Summarizer is set or the hit has no text. */
  public Summary[] getSummary(HitDetails[] details, Query query) throws IOException {
    Summarizer summarizer = null;
    ExtensionPoint point = PluginRepository.get(conf).getExtensionPoint(Summarizer.X_POINT_ID);
    try {
      if (point != null && point.getExtensions().length > 0) {
        summarizer = (Summarizer) point.getExtensions()[0].getExtensionInstance();
      }
    } catch (Exception e) {
      throw new RuntimeException("cannot create the summarizer", e);
    }
    Summary[] summaries = new Summary[details.length];
    for (int i = 0; i < details.length; i++) {
      String text = details[i].getValue("cml");
      summaries[i] = summarizer == null || text == null ? new Summary()
          : summarizer.getSummary(text, query);
    }
    return summaries;
  }

  public void close() throws IOException {
    if (searcher != null) {
      searcher.close();
    }
  }

  protected void finalize() throws IOException {
    close();
  }
}
