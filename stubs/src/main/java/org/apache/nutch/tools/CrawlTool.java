/*
 * Stand-in for the Nutch admin's CrawlTool: a small crawler. It fetches the URLs injected into
 * <crawl>/crawldb/injected.txt (file: URLs and http: URLs of this machine), follows their links
 * for depth rounds, at most topN pages a round, parses each page's title, meta keywords and
 * description, text, links and language (its lang attribute, else its script), runs the indexing
 * filters listed in the setting org.apache.nutch.indexer.IndexingFilter, each in the form it
 * implements, and writes <crawl>/index with the analyzer of each page's language and
 * NutchSimilarity. While it runs, <crawl>/crawl.running marks the crawl as the running one. The
 * scripts beforeCrawl.sh and afterCrawl.sh of the instance folder (the crawl folder's parent), when
 * there, run before and after a crawl.
 */
package org.apache.nutch.tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.nutch.analysis.AnalyzerFactory;
import org.apache.nutch.crawl.CrawlDatum;
import org.apache.nutch.crawl.Inlinks;
import org.apache.nutch.fetcher.FetcherOutput;
import org.apache.nutch.indexer.IndexingException;
import org.apache.nutch.indexer.IndexingFilter;
import org.apache.nutch.indexer.NutchSimilarity;
import org.apache.nutch.parse.Parse;
import org.apache.nutch.parse.ParseData;
import org.apache.nutch.parse.cml.Ner;
import org.apache.nutch.plugin.Extension;
import org.apache.nutch.plugin.ExtensionPoint;
import org.apache.nutch.plugin.PluginRepository;
import org.apache.nutch.plugin.PluginRuntimeException;
import org.apache.nutch.protocol.Content;
import org.apache.nutch.searcher.mwe.MWEQueryFilter;

public class CrawlTool {

  private static final Logger LOG = Logger.getLogger(CrawlTool.class.getName());

  /** The crawl's URL list, relative to the crawl folder: the injected URLs, one a line. */
  public static final String INJECTED = "crawldb/injected.txt";

  private static final int CASE = Pattern.CASE_INSENSITIVE;
  private static final Pattern SKIPPED =
      Pattern.compile("<!--.*?-->|<script[^>]*>.*?</script>|<style[^>]*>.*?</style>", CASE | Pattern.DOTALL);
  private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", CASE | Pattern.DOTALL);
  private static final Pattern HTML = Pattern.compile("<html(\\s[^>]*)?>", CASE);
  private static final Pattern BODY = Pattern.compile("<body[\\s>]", CASE);
  private static final Pattern META = Pattern.compile("<meta(\\s[^>]*)>", CASE);
  private static final Pattern LINK = Pattern.compile("<a(\\s[^>]*)>(.*?)</a>", CASE | Pattern.DOTALL);
  private static final Pattern ATTRIBUTE =
      Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
  private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*[\"']?([\\w.:-]+)", CASE);
  private static final Pattern TAG = Pattern.compile("<[^>]*>");
  private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);");

  /** The language of the letters of each script. */
  private static final Map<Character.UnicodeBlock, String> SCRIPTS = new HashMap<Character.UnicodeBlock, String>();

  static {
    SCRIPTS.put(Character.UnicodeBlock.BASIC_LATIN, "en");
    SCRIPTS.put(Character.UnicodeBlock.LATIN_1_SUPPLEMENT, "en");
    SCRIPTS.put(Character.UnicodeBlock.DEVANAGARI, "hi");
    SCRIPTS.put(Character.UnicodeBlock.BENGALI, "bn");
    SCRIPTS.put(Character.UnicodeBlock.GURMUKHI, "pa");
    SCRIPTS.put(Character.UnicodeBlock.GUJARATI, "gu");
    SCRIPTS.put(Character.UnicodeBlock.ORIYA, "or");
    SCRIPTS.put(Character.UnicodeBlock.TAMIL, "ta");
    SCRIPTS.put(Character.UnicodeBlock.TELUGU, "te");
    SCRIPTS.put(Character.UnicodeBlock.KANNADA, "kn");
    SCRIPTS.put(Character.UnicodeBlock.MALAYALAM, "ml");
  }

  private final Configuration fConf;

  public CrawlTool(Configuration conf) {
    fConf = conf;
  }

  public boolean executeBeforeCrawlScript(File crawlDir) throws IOException {
    return executeScript(crawlDir, "beforeCrawl.sh");
  }

  public boolean executeAfterCrawlScript(File crawlDir) throws IOException {
    return executeScript(crawlDir, "afterCrawl.sh");
  }

  /** Runs the instance folder's script with the crawl folder as argument; true when there is none. */
  private boolean executeScript(File crawlDir, String name) throws IOException {
    File script = new File(crawlDir.getAbsoluteFile().getParentFile(), name);
    if (!script.isFile()) {
      return true;
    }
    return ExecuteProcessTool.execute("sh " + script.getPath() + " " + crawlDir.getAbsolutePath(), "");
  }

  /**
   * Crawls the injected URLs and writes the crawl's index. The crawl runs on a copy of the tool's
   * configuration with the given settings over it, and isweb set to the kind of crawl (web or
   * catalog), so its indexing filters are created for this crawl.
   */
  public void crawl(File crawlDir, int depth, int topN, Map settings, boolean isWeb) throws IOException {
    Configuration conf = new Configuration(fConf);
    conf.set("isweb", String.valueOf(isWeb));
    for (Iterator iter = settings.entrySet().iterator(); iter.hasNext();) {
      Map.Entry setting = (Map.Entry) iter.next();
      conf.set((String) setting.getKey(), (String) setting.getValue());
    }
    File running = new File(crawlDir, "crawl.running");
    crawlDir.mkdirs();
    running.createNewFile();
    try {
      List<Page> pages = fetch(readInjected(crawlDir), depth, topN);
      index(new File(crawlDir, "index"), pages, conf);
    } finally {
      running.delete();
    }
  }

  private static List<String> readInjected(File crawlDir) throws IOException {
    List<String> urls = new ArrayList<String>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(
        new FileInputStream(new File(crawlDir, INJECTED)), "UTF-8"));
    try {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        if (line.trim().length() > 0) {
          String url = normalize(line.trim());
          if (url == null) {
            LOG.warning("not a URL: " + line);
          } else {
            urls.add(url);
          }
        }
      }
    } finally {
      reader.close();
    }
    return urls;
  }

  /**
   * The form the crawl gives a URL: without its #fragment, a file: URL as file:///path. Null when
   * it is no URL.
   */
  public static String normalize(String url) {
    String form;
    try {
      form = new URL(url).toExternalForm();
    } catch (MalformedURLException e) {
      return null;
    }
    int fragment = form.indexOf('#');
    if (fragment >= 0) {
      form = form.substring(0, fragment);
    }
    if (form.startsWith("file:/") && !form.startsWith("file://")) {
      form = "file://" + form.substring(5);
    }
    return form;
  }

  /** Rounds of fetching: each takes the first topN URLs not fetched yet, in the order found. */
  private List<Page> fetch(List<String> injected, int depth, int topN) {
    List<Page> pages = new ArrayList<Page>();
    Set<String> known = new HashSet<String>();
    List<String> unfetched = new ArrayList<String>();
    for (String url : injected) {
      if (known.add(url)) {
        unfetched.add(url);
      }
    }
    for (int round = 0; round < depth && !unfetched.isEmpty(); round++) {
      List<String> taken = unfetched.subList(0, Math.min(topN, unfetched.size()));
      List<String> fetchList = new ArrayList<String>(taken);
      taken.clear();
      for (String url : fetchList) {
        Page page = fetchPage(url);
        if (page == null) {
          continue;
        }
        pages.add(page);
        for (String[] link : page.links) {
          if (known.add(link[0])) {
            unfetched.add(link[0]);
          }
        }
      }
    }
    return pages;
  }

  private Page fetchPage(String url) {
    try {
      URL u = new URL(url);
      Page page = new Page();
      page.url = url;
      page.host = u.getHost();
      String contentType = null;
      if ("file".equals(u.getProtocol())) {
        File file = new File(u.toURI());
        page.raw = Files.readAllBytes(file.toPath());
        String name = file.getName().toLowerCase();
        if (name.endsWith(".html") || name.endsWith(".htm")) {
          contentType = "text/html";
        }
      } else if (("http".equals(u.getProtocol()) || "https".equals(u.getProtocol())) && isLocal(u.getHost())) {
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          LOG.warning("not fetched, status " + connection.getResponseCode() + ": " + url);
          return null;
        }
        contentType = connection.getContentType();
        page.raw = read(connection.getInputStream());
      } else {
        LOG.info("not fetched (only file: URLs and http: URLs of this machine): " + url);
        return null;
      }
      parse(page, contentType);
      return page;
    } catch (Exception e) {
      LOG.warning("not fetched: " + url + ": " + e);
      return null;
    }
  }

  private static boolean isLocal(String host) throws IOException {
    if ("localhost".equalsIgnoreCase(host)) {
      return true;
    }
    // only an address is looked at, no name is looked up
    boolean address = host.length() > 0 && (Character.digit(host.charAt(0), 16) >= 0 || host.charAt(0) == '[')
        && host.matches("[0-9a-fA-F.:\\[\\]]+");
    return address && InetAddress.getByName(host).isLoopbackAddress();
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    try {
      for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
        out.write(buffer, 0, n);
      }
    } finally {
      in.close();
    }
    return out.toByteArray();
  }

  /**
   * Title, meta keywords and description, text, links and language of a page. The charset is the
   * one the server or the page names, else UTF-8; a page is HTML when served or named so, or when
   * it holds an html element, else plain text.
   */
  private static void parse(Page page, String contentType) throws IOException {
    String head = new String(page.raw, 0, Math.min(page.raw.length, 2048), "ISO-8859-1");
    Matcher charset = CHARSET.matcher(contentType != null && CHARSET.matcher(contentType).find()
        ? contentType : head);
    String text = new String(page.raw, charset.find() ? charset.group(1) : "UTF-8");
    boolean html = contentType != null ? contentType.toLowerCase().contains("html") : HTML.matcher(head).find();
    String lang = null;
    if (html) {
      text = SKIPPED.matcher(text).replaceAll(" ");
      Matcher title = TITLE.matcher(text);
      if (title.find()) {
        page.title = plain(title.group(1));
      }
      Matcher meta = META.matcher(text);
      while (meta.find()) {
        Map<String, String> attributes = attributes(meta.group(1));
        String name = String.valueOf(attributes.get("name")).toLowerCase();
        String content = attributes.get("content");
        if (content != null && "keywords".equals(name)) {
          page.keywords = content.trim();
        } else if (content != null && "description".equals(name)) {
          page.description = content.trim();
        }
      }
      Matcher element = HTML.matcher(text);
      if (element.find() && element.group(1) != null) {
        Map<String, String> attributes = attributes(element.group(1));
        lang = attributes.containsKey("lang") ? attributes.get("lang") : attributes.get("xml:lang");
      }
      Matcher link = LINK.matcher(text);
      while (link.find()) {
        String href = attributes(link.group(1)).get("href");
        String target = null;
        try {
          target = href == null ? null : normalize(new URL(new URL(page.url), href).toExternalForm());
        } catch (MalformedURLException e) {
          // not a link to follow
        }
        if (target != null && !target.equals(page.url)) {
          page.links.add(new String[] { target, plain(link.group(2)) });
        }
      }
      Matcher body = BODY.matcher(text);
      text = TITLE.matcher(body.find() ? text.substring(body.start()) : text).replaceAll(" ");
    }
    page.text = plain(text);
    if (lang != null && lang.trim().length() > 0) {
      page.lang = lang.trim().toLowerCase().split("[-_]")[0];
    } else {
      page.lang = scriptLanguage(page.title + " " + page.text);
    }
  }

  /** The attributes of a tag, names in lower case, values with entities decoded. */
  private static Map<String, String> attributes(String tag) {
    Map<String, String> attributes = new HashMap<String, String>();
    Matcher attribute = ATTRIBUTE.matcher(tag);
    while (attribute.find()) {
      String value = attribute.group(2) != null ? attribute.group(2)
          : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
      attributes.put(attribute.group(1).toLowerCase(), decode(value));
    }
    return attributes;
  }

  /** Text of HTML: tags dropped, entities decoded, white space made single blanks. */
  private static String plain(String html) {
    return decode(TAG.matcher(html).replaceAll(" ")).replaceAll("[\\s\\u00a0]+", " ").trim();
  }

  private static String decode(String text) {
    Matcher entity = ENTITY.matcher(text);
    StringBuffer decoded = new StringBuffer();
    while (entity.find()) {
      String name = entity.group(1);
      String c;
      if (name.startsWith("#x") || name.startsWith("#X")) {
        c = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
      } else if (name.startsWith("#")) {
        c = new String(Character.toChars(Integer.parseInt(name.substring(1))));
      } else {
        c = "amp".equals(name) ? "&" : "lt".equals(name) ? "<" : "gt".equals(name) ? ">"
            : "quot".equals(name) ? "\"" : "apos".equals(name) ? "'" : "\u00a0";
      }
      entity.appendReplacement(decoded, Matcher.quoteReplacement(c));
    }
    entity.appendTail(decoded);
    return decoded.toString();
  }

  /** The language of the script most letters of the text are written in; "en" for none. */
  private static String scriptLanguage(String text) {
    Map<String, Integer> counts = new HashMap<String, Integer>();
    String language = "en";
    int most = 0;
    for (int i = 0; i < text.length(); i++) {
      String lang = Character.isLetter(text.charAt(i)) ? SCRIPTS.get(Character.UnicodeBlock.of(text.charAt(i))) : null;
      if (lang != null) {
        Integer count = counts.get(lang);
        int n = count == null ? 1 : count.intValue() + 1;
        counts.put(lang, Integer.valueOf(n));
        if (n > most) {
          most = n;
          language = lang;
        }
      }
    }
    return language;
  }

  /** Indexes the fetched pages, with the link texts pointing to each. */
  private void index(File indexDir, List<Page> pages, Configuration conf) throws IOException {
    Map<String, Inlinks> inlinks = new HashMap<String, Inlinks>();
    for (Page page : pages) {
      for (String[] link : page.links) {
        if (!inlinks.containsKey(link[0])) {
          inlinks.put(link[0], new Inlinks());
        }
        inlinks.get(link[0]).add(link[1]);
      }
    }
    IndexingFilter[] filters = filters(conf);
    Set<String> mwes = mwes();
    AnalyzerFactory analyzers = AnalyzerFactory.get(conf);
    IndexWriter writer = new IndexWriter(indexDir, analyzers.get("en"), true);
    writer.setSimilarity(new NutchSimilarity());
    try {
      for (Page page : pages) {
        Inlinks pageInlinks = inlinks.containsKey(page.url) ? inlinks.get(page.url) : new Inlinks();
        Document doc = filter(document(page, pageInlinks, mwes), page, pageInlinks, filters);
        if (doc != null) {
          writer.addDocument(doc, analyzers.get(page.lang));
        }
      }
      writer.optimize();
    } finally {
      writer.close();
    }
  }

  /** The crawler's own fields of a page. */
  private static Document document(Page page, Inlinks inlinks, Set<String> mwes) {
    Document doc = new Document();
    doc.add(new Field("url", page.url, Field.Store.YES, Field.Index.TOKENIZED));
    if (page.host.length() > 0) {
      doc.add(new Field("host", page.host, Field.Store.YES, Field.Index.TOKENIZED));
      doc.add(new Field("site", page.host, Field.Store.YES, Field.Index.UN_TOKENIZED));
    }
    doc.add(new Field("title", page.title, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("lang", page.lang, Field.Store.YES, Field.Index.UN_TOKENIZED));
    String[] anchors = inlinks.getAnchors();
    for (int i = 0; i < anchors.length; i++) {
      doc.add(new Field("anchor", anchors[i], Field.Store.NO, Field.Index.TOKENIZED));
    }
    addTextFields(doc, page, mwes);
    return doc;
  }

  /**
   * The fields made from a page's text: the text itself, the tagged form the Summarizer gets
   * (title, keywords, description, content), and its named entities (018's Ner), each one
   * lower-cased untokenized NER term, the form NERQueryFilter looks up, and the multi-word
   * expressions it holds, each as two untokenized MWE terms, the forms MWEQueryFilter looks up: as
   * listed ("नदी किनारे") and in the cross-language form ("नदी_किनारे_MW").
   */
  private static void addTextFields(Document doc, Page page, Set<String> mwes) {
    doc.add(new Field("content", page.text, Field.Store.YES, Field.Index.TOKENIZED));
    doc.add(new Field("cml", "<t>" + page.title + "</t><k>" + page.keywords + "</k><d>" + page.description
        + "</d><c>" + page.text + "</c>", Field.Store.YES, Field.Index.NO));
    String entities = new Ner().tag(page.text, page.lang);
    for (String line : entities == null ? new String[0] : entities.split("\r?\n")) {
      if (line.lastIndexOf('/') > 0) {
        doc.add(new Field("NER", line.substring(0, line.lastIndexOf('/')).toLowerCase(), Field.Store.YES, Field.Index.UN_TOKENIZED));
      }
    }
    String words = " " + page.text.replaceAll("[\\p{P}\\s]+", " ") + " ";
    for (String mwe : mwes) {
      if (words.contains(" " + mwe + " ")) {
        doc.add(new Field("MWE", mwe, Field.Store.YES, Field.Index.UN_TOKENIZED));
        doc.add(new Field("MWE", mwe.replace(" ", "_") + "_MW", Field.Store.YES, Field.Index.UN_TOKENIZED));
      }
    }
  }

  /** The expressions of the MWE lists of every language, the files MWEQueryFilter (022) reads. */
  private static Set<String> mwes() {
    MWEQueryFilter lists = new MWEQueryFilter();
    Set<String> mwes = new LinkedHashSet<String>();
    for (String file : new String[] { lists.ben_mwe_file, lists.hin_mwe_file, lists.mar_mwe_file,
        lists.pun_mwe_file, lists.ta_mwe_file, lists.tel_mwe_file }) {
      try {
        for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
          mwes.add(line.trim());
        }
      } catch (IOException e) {
        LOG.warning("no MWE list " + file + ": " + e);
      }
    }
    return mwes;
  }

  private static IndexingFilter[] filters(Configuration conf) throws IOException {
    ExtensionPoint point = PluginRepository.get(conf).getExtensionPoint(IndexingFilter.X_POINT_ID);
    Extension[] extensions = point == null ? new Extension[0] : point.getExtensions();
    IndexingFilter[] filters = new IndexingFilter[extensions.length];
    for (int i = 0; i < extensions.length; i++) {
      try {
        filters[i] = (IndexingFilter) extensions[i].getExtensionInstance();
      } catch (PluginRuntimeException e) {
        throw new IOException("cannot create the indexing filter " + extensions[i].getId(), e);
      }
    }
    return filters;
  }

  /** Runs the filters in order; null when one leaves the page out or fails on it. */
  private static Document filter(Document doc, Page page, Inlinks inlinks, IndexingFilter[] filters) {
    Parse parse = new Parse(page.text, new ParseData(page.title));
    for (int i = 0; i < filters.length && doc != null; i++) {
      try {
        if (isOldForm(filters[i])) {
          doc = filters[i].filter(doc, parse, new FetcherOutput(), new Content(page.url, page.raw));
        } else {
          doc = filters[i].filter(doc, parse, new Text(page.url), new CrawlDatum(), inlinks);
        }
      } catch (IndexingException e) {
        LOG.warning("not indexed: " + page.url + ": " + e.getMessage());
        return null;
      }
    }
    return doc;
  }

  /** A filter written for Nutch 0.7 implements the form taking the fetch record and the page. */
  private static boolean isOldForm(IndexingFilter filter) {
    try {
      return filter.getClass().getMethod("filter", Document.class, Parse.class, FetcherOutput.class,
          Content.class).getDeclaringClass() != IndexingFilter.class;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  /** A fetched and parsed page. */
  private static class Page {
    String url;
    String host;
    byte[] raw;
    String title = "";
    String keywords = "";
    String description = "";
    String text = "";
    String lang;
    /** Each link: the URL it points to and its text. */
    List<String[]> links = new ArrayList<String[]>();
  }
}
