/*
 * Builds a small Lucene index once, opens one static NutchBean over it, and runs queries through
 * Query.parse and NutchBean.search with a query language and a session language. Each test checks
 * the ranked URLs and the query text that the filter chains store in the shared configuration
 * under formated_query. formatted reads that value, so it reflects only the most recent search on
 * the shared configuration. Two tests build their own configuration and bean instead, one over a
 * missing index and one with a Bengali chain made of the NER filter alone.
 */
package org.apache.nutch.searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.BooleanQuery;
import org.apache.nutch.analysis.NutchDocumentAnalyzer;
import org.apache.nutch.plugin.PluginRepository;
import org.apache.nutch.searcher.mwe.MWEQueryFilter;
import org.apache.nutch.searcher.translation.tel.QueryTranslationQueryFilter;
import org.apache.nutch.util.NutchConfiguration;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query-filter chains of the settings, through NutchBean, over a small index holding English,
 * Hindi, Telugu, Marathi and Bengali pages with the fields the crawler writes.
 */
public class CrossLanguageSearchTest {

  private static final String EN = "http://english.example.org/";
  /**
   * Set up once by writeIndex and shared by every test; the bean is closed in close.
   */
  private static File dir;
  private static Configuration conf;
  private static NutchBean bean;

  @BeforeClass
  public static void writeIndex() throws Exception {
    // The directory is relative to the working directory, so the index lands wherever the tests
    // are run from.
    dir = new File("target/cross-language-search");
    File index = new File(dir, "index");
    conf = NutchConfiguration.create();
    conf.set("searcher.dir", dir.getPath());
    // the default analyzer for every language, whatever the settings register
    String[] langs = { "en", "hi", "bn", "te", "mr", "ta", "gu", "pa" };
    for (int i = 0; i < langs.length; i++) {
      conf.set("org.apache.nutch.analysis.NutchAnalyzer." + langs[i], "");
    }
    // The third argument true creates a new index, replacing whatever an earlier run left in the
    // directory.
    IndexWriter writer = new IndexWriter(index.getPath(), new NutchDocumentAnalyzer(conf), true);
    writer.addDocument(doc(EN + "river.html", "en", "River bank walks",
        "A walk along the river bank at dawn.", "partner=tourism", "provider=walks",
        "datatype=www", "topic=travel", "funct_category=leisure"));
    writer.addDocument(doc(EN + "bank.html", "en", "Bank loans",
        "The bank gives loans to farmers.", "partner=finance", "provider=banks", "datatype=www",
        "topic=money"));
    writer.addDocument(doc(EN + "tagore.html", "en", "Rabindranath Tagore",
        "Rabindranath Tagore wrote poems in Kolkata.", "partner=culture",
        "NER=rabindranath tagore", "NER=kolkata"));
    // more entities than documents: one value each in the multi-valued NER field
    String[] team = { "sachin", "rahul", "sourav", "anil", "zaheer", "harbhajan", "virender",
        "yuvraj", "mahendra", "irfan", "ajit", "kumble" };
    Document cricket = doc(EN + "cricket.html", "en", "Cricket", "Sachin scored a century.",
        "partner=sports");
    // Each name is a separate un-tokenized NER value, so a term query on any single name matches
    // this document.
    for (int i = 0; i < team.length; i++) {
      cricket.add(new Field("NER", team[i], Field.Store.YES, Field.Index.UN_TOKENIZED));
    }
    writer.addDocument(cricket);
    writer.addDocument(doc(EN + "music.html", "en", "Music", "Amit plays the sitar and Nalini sings.",
        "partner=culture", "NER=amit", "NER=nalini"));
    writer.addDocument(doc("http://hindi.example.org/nadi.html", "hi", "नदी",
        "नदी के किनारे नावें रुकती हैं"));
    writer.addDocument(doc("http://hindi.example.org/tagore.html", "hi", "कवि",
        "रवीन्द्रनाथ ठाकुर ने कविताएँ लिखीं", "NER=रवीन्द्रनाथ ठाकुर"));
    writer.addDocument(doc("http://telugu.example.org/nadi.html", "te", "నది", "నది ఒడ్డు మీద నడక"));
    writer.addDocument(doc("http://telugu.example.org/pata.html", "te", "పాట", "సచిన్ నళిని పాట",
        "NER=సచిన్", "NER=నళిని"));
    writer.addDocument(doc("http://marathi.example.org/nadi.html", "mr", "नदी", "नदी किनारा सुंदर आहे",
        "MWE=नदी किनारा"));
    writer.addDocument(doc("http://bangla.example.org/kobi.html", "bn", "কবি",
        "রবীন্দ্রনাথ ঠাকুর কলকাতা নদী কবিতা", "NER=রবীন্দ্রনাথ ঠাকুর", "NER=কলকাতা"));
    writer.addDocument(doc("http://bangla.example.org/amit.html", "bn", "সেতার", "অমিত সেতার বাজায়",
        "NER=অমিত"));
    // The bean is opened only after the writer is optimized and closed, so it sees every document.
    writer.optimize();
    writer.close();
    bean = new NutchBean(conf);
  }

  /**
   * Adds the fields the crawler writes, and each extra argument as a "key=value" string. The split
   * stops at the first '=' so a value may itself hold '='. A string with no '=' would make kv[1]
   * fail.
   */
  private static Document doc(String url, String lang, String title, String content,
      String... fields) {
    Document doc = new Document();
    doc.add(new Field("url", url, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("title", title, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("content", content, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("anchor", "", Field.Store.NO, Field.Index.TOKENIZED));
    String host = url.substring(7, url.indexOf('/', 7));
    doc.add(new Field("host", host, Field.Store.YES, Field.Index.UN_TOKENIZED));
    doc.add(new Field("site", host, Field.Store.YES, Field.Index.UN_TOKENIZED));
    doc.add(new Field("lang", lang, Field.Store.YES, Field.Index.UN_TOKENIZED));
    // cml is stored but not indexed, with the title wrapped in <t> and the content in <c>.
    doc.add(new Field("cml", "<t>" + title + "</t><c>" + content + "</c>", Field.Store.YES,
        Field.Index.NO));
    for (int i = 0; i < fields.length; i++) {
      String[] kv = fields[i].split("=", 2);
      doc.add(new Field(kv[0], kv[1], Field.Store.YES, Field.Index.UN_TOKENIZED));
    }
    return doc;
  }

  @AfterClass
  public static void close() throws Exception {
    bean.close();
  }

  private static List<String> search(NutchBean bean, String text, String queryLang,
      String sessionLang) throws Exception {
    // At most 20 hits are fetched, and the URLs come from each hit's details in rank order.
    Hits hits = bean.search(Query.parse(text, queryLang, sessionLang, bean.getConf()), 20);
    List<String> urls = new ArrayList<String>();
    for (int i = 0; i < hits.getLength(); i++) {
      urls.add(bean.getDetails(hits.getHit(i)).getValue("url"));
    }
    return urls;
  }

  private static List<String> search(String text, String queryLang, String sessionLang)
      throws Exception {
    return search(bean, text, queryLang, sessionLang);
  }

  private static String formatted() {
    // The filters leave the rewritten query here as an object, so this is only meaningful right
    // after a search on the shared conf.
    return conf.getObject("formated_query").toString();
  }

  @Test
  public void englishSearchFindsPagesByTheirWords() throws Exception {
    List<String> urls = search("loans", "en", "en");
    assertEquals(1, urls.size());
    assertEquals(EN + "bank.html", urls.get(0));
    assertEquals(EN + "river.html", search("river walk", "en", "en").get(0));
  }

  @Test
  public void fieldQueriesKeepToTheirField() throws Exception {
    List<String> urls = search("partner:culture", "en", "en");
    assertEquals(2, urls.size());
    assertTrue(urls.contains(EN + "tagore.html") && urls.contains(EN + "music.html"));
    // Only river.html has both "bank" and partner=tourism.
    assertEquals(1, search("bank partner:tourism", "en", "en").size());
    // The prohibited provider:walks clause removes river.html, leaving only the loans page.
    assertEquals(EN + "bank.html", search("bank -provider:walks", "en", "en").get(0));
    assertEquals(1, search("bank -provider:walks", "en", "en").size());
    assertEquals(EN + "river.html", search("(datatype:www topic:travel) funct_category:leisure",
        "en", "en").get(0));
    assertEquals(1, search("(datatype:www topic:travel)", "en", "en").size());
    // the words are optional next to a field clause: every Hindi page, the one with the word first
    List<String> hi = search("नदी lang:hi", "en", "en");
    assertEquals(2, hi.size());
    assertEquals("http://hindi.example.org/nadi.html", hi.get(0));
    // field clauses survive the translation and transliteration chains too
    List<String> te = search("ఒడ్డు partner:finance", "en", "te");
    assertEquals(1, te.size());
    assertEquals(EN + "bank.html", te.get(0));
  }

  @Test
  public void teluguQueryTranslatedToEnglishWithDisambiguation() throws Exception {
    List<String> urls = search("నది ఒడ్డు", "en", "te");
    assertEquals(EN + "river.html", urls.get(0));
    // "ఒడ్డు" is bank or shore; only "river bank" has hits, so "shore" is not searched
    QueryTranslationQueryFilter translation = (QueryTranslationQueryFilter) PluginRepository.get(conf)
        .getExtensionPoint(QueryFilter.X_POINT_ID + ".te").getExtensions()[0].getExtensionInstance();
    assertEquals(2, translation.getTranslatedQueries(null).size());
    assertTrue(formatted().contains("bank"));
    assertFalse(formatted().contains("shore"));
    // Every hit is English, which follows from the language clause the translation adds.
    for (int i = 0; i < urls.size(); i++) {
      assertTrue(urls.get(i), urls.get(i).startsWith(EN));
    }
  }

  @Test
  public void teluguQueryTranslatedToHindi() throws Exception {
    List<String> urls = search("నది ఒడ్డు", "hi", "te");
    assertEquals("http://hindi.example.org/nadi.html", urls.get(0));
    // तट is the second Hindi meaning LoadTel2HinDic gives for ఒడ్డు, and it is not searched here.
    assertFalse(formatted().contains("तट"));
  }

  @Test
  public void teluguMonolingualSearchKeepsToTelugu() throws Exception {
    List<String> urls = search("ఒడ్డు", "te", "te");
    assertEquals(1, urls.size());
    assertEquals("http://telugu.example.org/nadi.html", urls.get(0));
  }

  @Test
  public void teluguNamedEntitiesTransliteratedToEnglish() throws Exception {
    // from the named-entity list
    assertEquals(EN + "cricket.html", search("సచిన్", "en", "te").get(0));
    // in no list, and the IIIT table lacks its letter: the CRF model writes it (n-best "nalini nlini")
    List<String> urls = search("నళిని", "en", "te");
    assertEquals(1, urls.size());
    assertEquals(EN + "music.html", urls.get(0));
    assertTrue(formatted().contains("nalini"));
  }

  @Test
  public void marathiQueryTranslatedToEnglishAndHindi() throws Exception {
    assertEquals(EN + "river.html", search("नदी किनारा", "en", "mr").get(0));
    assertTrue(formatted().contains("+lang:en"));
    assertFalse(formatted().contains("shore"));
    assertEquals("http://hindi.example.org/nadi.html", search("नदी किनारा", "hi", "mr").get(0));
    assertFalse(formatted().contains("तट"));
    // With the same query and session language the word is searched as it is, so only the Marathi
    // page matches.
    List<String> urls = search("किनारा", "mr", "mr");
    assertEquals(1, urls.size());
    assertEquals("http://marathi.example.org/nadi.html", urls.get(0));
  }

  @Test
  public void marathiTranslationClosesTheIndexItOpens() throws Exception {
    // Counting open index files relies on the Linux /proc/self/fd directory, so the test is
    // skipped elsewhere.
    Assume.assumeTrue(new File("/proc/self/fd").isDirectory());
    int open = openIndexFiles();
    for (int i = 0; i < 5; i++) {
      search("नदी किनारा", "en", "mr");
    }
    // Five translated searches must not leave more descriptors open on the index than there were
    // before them.
    assertTrue(openIndexFiles() <= open);
  }

  /**
   * Resolves each descriptor link and counts those pointing under the canonical index path. The
   * canonical path is used because the links resolve to real paths. A descriptor that closes while
   * the list is being walked throws and is skipped.
   */
  private static int openIndexFiles() throws Exception {
    String index = new File(dir, "index").getCanonicalPath();
    int count = 0;
    File[] fds = new File("/proc/self/fd").listFiles();
    for (int i = 0; i < fds.length; i++) {
      try {
        if (Files.readSymbolicLink(fds[i].toPath()).toString().startsWith(index)) {
          count++;
        }
      } catch (Exception gone) {
      }
    }
    return count;
  }

  @Test
  public void translationWithoutHitsFallsBackToTheRelaxedQuery() throws Exception {
    // "book": no English page, so no candidate has hits and the language clause is dropped
    assertEquals(0, search("पुस्तक", "en", "mr").size());
    assertTrue(formatted().contains("content:book"));
    assertFalse(formatted().contains("lang:en"));
  }

  @Test
  public void bengaliNamesTransliteratedToEnglish() throws Exception {
    // a name the NER field knows, transliterated by the IIIT engine
    List<String> urls = search("অমিত", "en", "bn");
    assertEquals(1, urls.size());
    assertEquals(EN + "music.html", urls.get(0));
    // a two-word named entity, from the named-entity list
    urls = search("রবীন্দ্রনাথ ঠাকুর", "en", "bn");
    assertEquals(EN + "tagore.html", urls.get(0));
    assertTrue(formatted().contains("tagore"));
    // a name of the bilingual named-entity list, one English value
    assertEquals(EN + "tagore.html", search("কলকাতা", "en", "bn").get(0));
  }

  @Test
  public void bengaliNamesTransliteratedToHindiAndMonolingual() throws Exception {
    List<String> urls = search("রবীন্দ্রনাথ ঠাকুর", "hi", "bn");
    assertEquals(1, urls.size());
    assertEquals("http://hindi.example.org/tagore.html", urls.get(0));
    // A Bengali query in a Bengali session finds only the page whose content holds the word.
    urls = search("কবিতা", "bn", "bn");
    assertEquals(1, urls.size());
    assertEquals("http://bangla.example.org/kobi.html", urls.get(0));
  }

  @Test
  public void withoutAnIndexEveryChainGivesNoHits() throws Exception {
    // Points searcher.dir at a directory that does not exist. Every chain, translated or not, must
    // then return no hits rather than fail.
    Configuration none = NutchConfiguration.create();
    none.set("searcher.dir", new File(dir, "missing").getPath());
    NutchBean empty = new NutchBean(none);
    assertEquals(0, search(empty, "నది ఒడ్డు", "en", "te").size());
    assertEquals(0, search(empty, "অমিত", "en", "bn").size());
    assertEquals(0, search(empty, "नदी किनारा", "hi", "mr").size());
    assertEquals(0, search(empty, "river partner:tourism", "en", "en").size());
  }

  @Test
  public void nerMarksOnlySpansFoundInTheNerField() throws Exception {
    // This configuration's Bengali chain is only NERQueryFilter over the default analyzer, so the
    // formatted query shows that filter's marks alone.
    Configuration nerOnly = NutchConfiguration.create();
    nerOnly.set("searcher.dir", dir.getPath());
    nerOnly.set("org.apache.nutch.analysis.NutchAnalyzer.bn", "");
    nerOnly.set(QueryFilter.X_POINT_ID + ".bn", "org.apache.nutch.searcher.ner.NERQueryFilter");
    NutchBean ner = new NutchBean(nerOnly);
    try {
      search(ner, "অমিত সেতার", "en", "bn");
      String q = nerOnly.getObject("formated_query").toString();
      // অমিত is a value of the NER field, so it gets the _NE mark, while সেতার, which appears only
      // in content, stays unmarked.
      assertTrue(q, q.contains("content:অমিত_NE"));
      assertTrue(q, q.contains("content:সেতার"));
      assertFalse(q, q.contains("সেতার_NE"));
      // same language: the spans are searched as they are
      assertEquals("http://bangla.example.org/amit.html", search(ner, "অমিত সেতার", "bn", "bn").get(0));
      assertFalse(nerOnly.getObject("formated_query").toString().contains("_NE"));
    } finally {
      ner.close();
    }
  }

  @Test
  public void multiWordExpressionsSearchTheMweField() throws Exception {
    assertEquals("http://marathi.example.org/nadi.html", search("नदी किनारा", "mr", "mr").get(0));
    // For a same-language query, the listed span is searched in the MWE field as written, with a
    // boost.
    assertTrue(formatted(), formatted().contains("MWE:नदी किनारा^"));
    search("नदी किनारा", "en", "mr");
    // For an English target, the span becomes one token joined by underscores and ending in _MW.
    assertTrue(formatted(), formatted().contains("MWE:नदी_किनारा_MW"));
    // a query no earlier filter translated: its listed span in the same MW form
    MWEQueryFilter mwe = new MWEQueryFilter();
    // Called outside a bean, the filter takes the two languages from objects in its own conf, so
    // they are set by hand here.
    mwe.conf.setObject("querylang", "en");
    mwe.conf.setObject("session_querylang", "mr");
    String q = mwe.filter(Query.parse("नदी किनारा", "en", "mr", conf), new BooleanQuery()).toString();
    assertTrue(q, q.contains("content:नदी_किनारा_MW"));
  }
}
