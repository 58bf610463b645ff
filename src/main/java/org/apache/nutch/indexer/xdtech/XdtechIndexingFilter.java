/*
 * Adds rule-based fields to each Lucene document Nutch indexes. The index fields, crawlers, parser
 * rules and categories are loaded once, when the class initializes, into static lists that all
 * instances share. filter looks for a crawler whose URL pattern matches the page. On a match it
 * adds that crawler's category code, runs each index field's rule over the raw content, and
 * indexes the joined matches as content. Without a match it adds "page", empty fields and the
 * parsed text. parseDoc fills parText and filter reads it right after, so those two steps must
 * stay in that order.
 */
package org.apache.nutch.indexer.xdtech;

import com.xdtech.platform.core.SearchContext;
import com.xdtech.platform.core.nutch.IndexFieldImpl;
import com.xdtech.platform.core.nutch.RuntimeDataCollect;
import com.xdtech.platform.domain.model.crawl.Category;
import com.xdtech.platform.domain.model.crawl.Crawler;
import com.xdtech.platform.domain.model.crawl.ParserRule;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.nutch.fetcher.FetcherOutput;
import org.apache.nutch.indexer.IndexingException;
import org.apache.nutch.indexer.IndexingFilter;
import org.apache.nutch.parse.Parse;
import org.apache.nutch.protocol.Content;
import org.apache.nutch.util.NutchConf;

public class XdtechIndexingFilter implements IndexingFilter {

  /**
   * Titles longer than this many characters are cut; the default is 100 when the key is unset.
   */
  private static final int MAX_TITLE_LENGTH = NutchConf.get().getInt(
      "indexer.max.title.length", 100);

  private static List<IndexFieldImpl> indexList = SearchContext.getDataHandler()
      .findAllByIObjectCType(IndexFieldImpl.class);
  private static List<Crawler> crawlerList = SearchContext.getDataHandler().findAllByIObjectCType(
      Crawler.class);
  private static List<ParserRule> parseRuleList = SearchContext.getDataHandler()
      .findAllByIObjectCType(ParserRule.class);
  private static List<Category> categoryList = SearchContext.getDataHandler().findAllByIObjectCType(
      Category.class);
  /**
   * Holds the values the rules matched, joined by single spaces, for the current document only.
   */
  private StringBuffer parText = null;
  private Matcher matcher;
  private Pattern pattern;

  public XdtechIndexingFilter() {

  }

  /**
   * Returns the first crawler, in list order, whose urlreg matches anywhere in the URL, since find
   * is used rather than matches. Crawlers with a null urlreg are skipped, and null is returned
   * when none match.
   */
  public static Crawler getCrawler(Content content) {
    Crawler reCrawler = null;
    Pattern pattern = null;
    Matcher matcher = null;
    for (Crawler crawler : crawlerList) {
      if (crawler.getUrlreg() == null)
        continue;
      pattern = Pattern.compile(crawler.getUrlreg());
      matcher = pattern.matcher(content.getUrl());
      if (matcher.find()) {
        reCrawler = crawler;
        break;
      }
    }
    return reCrawler;
  }

  /**
   * Adds exactly one field per index field. The value is empty when the field has no rule for this
   * crawler or its rule finds nothing.
   */
  private void parseDoc(Document doc, Content content, Crawler crawler) {
    ParserRule parseRule = null;
    String regReturnValue = "";
    parText = new StringBuffer();
    for (IndexFieldImpl indexField : indexList) {
      regReturnValue = "";
      parseRule = getParseRule(indexField, crawler);
      if (parseRule != null && parseRule.getParentid().equals(crawler.getId())) {
        parseRule = getParseRule(indexField, crawler);
        pattern = Pattern.compile(parseRule.getValue());
        // The raw bytes are decoded with the platform default charset.
        matcher = pattern.matcher(new String(content.getContent()));
        // Only the first match counts; group 1 is used when the pattern has any group, otherwise
        // the whole match.
        if (matcher.find()) {
          if (matcher.groupCount() >= 1) {
            regReturnValue = matcher.group(1);
          } else {
            regReturnValue = matcher.group();
          }
          if (parText.length() > 0)
            parText.append(" ");
          parText.append(regReturnValue);
        }
      }
      doc.add(new Field(indexField.getCode(), regReturnValue != null ? regReturnValue : "",
          Field.Store.YES, Field.Index.TOKENIZED));
    }
  }

  /**
   * Returns the first rule whose indexid equals the field's id and whose parentid equals the
   * crawler's id, or null if there is none.
   */
  private ParserRule getParseRule(IndexFieldImpl indexField, Crawler crawler) {
    ParserRule reParserRule = null;
    for (ParserRule parseRule : parseRuleList) {
      if (parseRule != null && parseRule.getIndexid() != null
          && parseRule.getIndexid().equals(indexField.getId())
          && parseRule.getParentid().equals(crawler.getId())) {
        reParserRule = parseRule;
        break;
      }
    }
    return reParserRule;
  }

  /**
   * Falls back to a new category with code "page" when the crawler has no category id or no
   * category has that id.
   */
  private Category getCategory(Crawler crawler) {
    Category reCategory = new Category();
    reCategory.setCode("page");
    for (Category category : categoryList) {
      if (crawler.getCategoryid() != null && crawler.getCategoryid().equals(category.getId())) {
        reCategory = category;
        break;
      }
    }
    return reCategory;
  }

  public Document filter(Document doc, Parse parse, FetcherOutput fo, Content content)
      throws IndexingException {
    Crawler crawler = null;
    if ((crawler = getCrawler(content)) != null) {
      RuntimeDataCollect.setCrawl_parse_num(1L);
      doc.add(new Field("docType", getCategory(crawler).getCode(), Field.Store.YES,
          Field.Index.TOKENIZED));
      parseDoc(doc, content, crawler);
      // For matched pages the content field holds only the rule matches, not the parsed page text;
      // it is indexed but not stored.
      doc.add(new Field("content", parText.toString(), Field.Store.NO, Field.Index.TOKENIZED));
    }else{
      /** 没匹配到数据源 默认分类为网页 */
      doc.add(new Field("docType","page", Field.Store.YES, Field.Index.TOKENIZED));
      for (IndexFieldImpl indexField : indexList) {
        doc.add(new Field(indexField.getCode(), "", Field.Store.YES, Field.Index.TOKENIZED));
      }
      doc.add(new Field("content", parse.getText(), Field.Store.NO, Field.Index.TOKENIZED));
    }

    String title = parse.getData().getTitle();
    // For example, a 150-character title keeps its first 100 characters; it is then indexed as one
    // untokenized term.
    if (title.length() > MAX_TITLE_LENGTH) {
      title = title.substring(0, MAX_TITLE_LENGTH);
    }
    doc.add(new Field("title", title, Field.Store.YES, Field.Index.UN_TOKENIZED));
    return doc;
  }
}
