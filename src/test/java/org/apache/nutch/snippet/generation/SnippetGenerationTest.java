/*
 * Builds a four-page Lucene index in a temporary folder, opens a NutchBean on it with a query
 * filter defined here, and checks the snippets getSummary returns. Each page stores its crawler
 * text in the cml field, while content is indexed but not stored. Search therefore matches on
 * content and lang, and the snippet is cut from cml. The pages differ only in what each test
 * varies: description length, language, or content length. ContentFilter turns the parsed query
 * into required content terms plus a required lang term.
 */
package org.apache.nutch.snippet.generation;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.nutch.analysis.NutchDocumentAnalyzer;
import org.apache.nutch.searcher.HitDetails;
import org.apache.nutch.searcher.Hits;
import org.apache.nutch.searcher.NutchBean;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.QueryFilter;
import org.apache.nutch.searcher.Summary;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Snippets as the search page gets them: NutchBean.getSummary over a small index. */
public class SnippetGenerationTest {

  /**
   * This is a class rule, so the folder lasts for all the tests and is deleted after the last one;
   * writeIndex fills it once.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static final String EN_CONTENT = "Home | About | Contact. The Ganga rises in the Himalaya"
      + " and flows east across the northern plains. Mr. Rao wrote that the Yamuna joins the Ganga"
      + " at Prayagraj, where pilgrims gather every year. Farmers along the entire bank depend on"
      + " the monsoon floods for their fields. The Godavari is the longest river of the south and"
      + " crosses three states before reaching the sea. Boats still carry goods on its lower"
      + " reaches. Copyright 2010 River Trust.";

  private static final String EN_META = "How the monsoon feeds the rivers of northern India: rain"
      + " in the Himalaya swells the Ganga and the Yamuna each summer, and the floods bring fresh"
      + " silt to the fields of the plains.";

  /**
   * Hindi sentences end with the danda, and one Latin sentence sits in the middle, which the Hindi
   * test expects to be dropped.
   */
  private static final String HI_CONTENT = "मुखपृष्ठ | संपर्क। गंगा हिमालय से निकलती है और उत्तर के"
      + " मैदानों से होकर पूर्व की ओर बहती है। प्रयागराज में यमुना नदी गंगा से मिलती है और वहाँ हर साल"
      + " बड़ा मेला लगता है। Photo gallery of the यमुना ghats at sunrise and sunset। किसान बाढ़ के पानी"
      + " से अपने खेतों की सिंचाई करते हैं और अच्छी फसल पाते हैं। गोदावरी दक्षिण भारत की सबसे लंबी नदी"
      + " है और तीन राज्यों से होकर समुद्र तक जाती है। सर्वाधिकार सुरक्षित।";

  private static NutchBean bean;

  /** The crawler's stored text: title, keywords, description and content in their tags. */
  private static String cml(String title, String keywords, String description, String content) {
    return "<t>" + title + "</t><k>" + keywords + "</k><d>" + description + "</d><c>" + content
        + "</c>";
  }

  private static void add(IndexWriter writer, String url, String lang, String content, String cml)
      throws Exception {
    Document doc = new Document();
    doc.add(new Field("url", url, Field.Store.YES, Field.Index.UN_TOKENIZED));
    doc.add(new Field("lang", lang, Field.Store.YES, Field.Index.UN_TOKENIZED));
    // Indexed for search but not stored; the stored cml field carries the same text for snippets.
    doc.add(new Field("content", content, Field.Store.NO, Field.Index.TOKENIZED));
    // Stored but not indexed, so this field can never match a query.
    doc.add(new Field("cml", cml, Field.Store.YES, Field.Index.NO));
    writer.addDocument(doc);
  }

  @BeforeClass
  public static void writeIndex() throws Exception {
    File dir = tmp.newFolder("crawl");
    Configuration conf = NutchConfiguration.create();
    IndexWriter writer = new IndexWriter(new File(dir, "index"), new NutchDocumentAnalyzer(conf), true);
    add(writer, "http://localhost/plain.html", "en", EN_CONTENT,
        cml("Rivers of India", "rivers, India, water", "A short guide.", EN_CONTENT));
    // Same content as plain.html but with a long description, so the two pages differ only in
    // that.
    add(writer, "http://localhost/meta.html", "en", EN_CONTENT,
        cml("Rivers of India", "rivers, India, water", EN_META, EN_CONTENT));
    // The description is the English one with monsoon replaced by यमुना. It therefore holds the
    // Hindi query word but is still mostly Latin.
    add(writer, "http://localhost/hi.html", "hi", HI_CONTENT,
        cml("भारत की नदियाँ", "नदी, गंगा", EN_META.replace("monsoon", "यमुना"), HI_CONTENT));
    // Two words of content and no description, for the short-sentence test.
    add(writer, "http://localhost/short.html", "en", "Kerala backwaters",
        cml("Backwaters", "", "", "Kerala backwaters"));
    writer.close();
    // Sets the query-filter extension point to ContentFilter's class name before the bean is built
    // from this configuration.
    conf.set(QueryFilter.X_POINT_ID, ContentFilter.class.getName());
    bean = new NutchBean(conf, dir);
  }

  /** Snippets of the hits of a query, by URL, as the servlet shows them. */
  private static Map<String, String> snippets(String text, String lang) throws Exception {
    // The query language and session language are both the given language, and ContentFilter then
    // requires that language on the lang field.
    Query query = Query.parse(text, lang, lang, bean.getConf());
    Hits hits = bean.search(query, 10);
    // Takes all hits, not just the first page. Details and summaries come back in the same order,
    // so index i pairs each URL with its snippet.
    HitDetails[] details = bean.getDetails(hits.getHits(0, hits.getLength()));
    Summary[] summaries = bean.getSummary(details, query);
    Map<String, String> byUrl = new HashMap<String, String>();
    for (int i = 0; i < details.length; i++) {
      byUrl.put(details[i].getValue("url"), summaries[i].toString());
    }
    return byUrl;
  }

  @Test
  public void englishSnippetAroundTheQueryWordInBold() throws Exception {
    String snippet = snippets("yamuna", "en").get("http://localhost/plain.html");
    assertTrue(snippet, snippet.startsWith("Mr. Rao wrote that the <b>Yamuna</b> joins the Ganga"));
    assertTrue(snippet, snippet.contains("fields. The Godavari"));
    assertTrue(snippet, snippet.length() > 150 && snippet.length() <= 310);
    // the lang: term of the query is no query word ("entire" stays plain)
    assertEquals(snippet, 1, snippet.split("<b>").length - 1);
    assertFalse(snippet, snippet.contains("Contact"));
  }

  @Test
  public void longJunkFreeMetaDescriptionReplacesTheContent() throws Exception {
    // One search feeds both checks, because meta.html and plain.html hold the same content and
    // differ only in their description.
    Map<String, String> byUrl = snippets("monsoon", "en");
    String meta = byUrl.get("http://localhost/meta.html");
    assertTrue(meta, meta.startsWith("How the <b>monsoon</b> feeds the rivers of northern India"));
    assertFalse(meta, meta.contains("Farmers"));
    // a short description is not used
    String plain = byUrl.get("http://localhost/plain.html");
    assertTrue(plain, plain.contains("Farmers along the entire bank depend on the <b>monsoon</b>"));
  }

  @Test
  public void hindiSnippetSplitsAtTheDandaAndDropsLatinSentences() throws Exception {
    String snippet = snippets("यमुना", "hi").get("http://localhost/hi.html");
    assertTrue(snippet, snippet.startsWith("प्रयागराज में <b>यमुना</b> नदी गंगा से मिलती है"));
    assertTrue(snippet, snippet.contains("मेला लगता है। किसान"));
    assertFalse(snippet, snippet.contains("Photo"));
    // the description is mostly Latin, so a Hindi page keeps its content
    assertFalse(snippet, snippet.contains("rain"));
  }

  @Test
  public void shortTopSentenceEndsAtItsQueryWord() throws Exception {
    // two words, the last no query word: it gives way to the ellipsis
    assertEquals("<b>Kerala</b>...", snippets("kerala", "en").get("http://localhost/short.html"));
    // both query words: one bold run, closed before the ellipsis
    assertEquals("<b>Kerala</b>...",
        snippets("kerala backwaters", "en").get("http://localhost/short.html"));
  }

  /** The query's words on the content field, and its language on lang. */
  public static class ContentFilter implements QueryFilter {
    private Configuration conf;

    /**
     * Every query word becomes a required content term, and the query's language becomes a
     * required lang term. A hit must therefore contain every word and be in that language, which
     * keeps hi.html out of English searches.
     */
    public BooleanQuery filter(Query query, BooleanQuery output) {
      Query.Clause[] clauses = query.getClauses();
      for (int i = 0; i < clauses.length; i++) {
        output.add(new TermQuery(new org.apache.lucene.index.Term("content",
            clauses[i].getTerm().toString())), BooleanClause.Occur.MUST);
      }
      output.add(new TermQuery(new org.apache.lucene.index.Term("lang", query.getQueryLang())),
          BooleanClause.Occur.MUST);
      return output;
    }

    /**
     * Returns an empty vector, so this filter offers no translated queries.
     */
    public Vector<String> getTranslatedQueries(Query query) {
      return new Vector<String>();
    }

    public void setConf(Configuration conf) {
      this.conf = conf;
    }

    public Configuration getConf() {
      return conf;
    }
  }
}
