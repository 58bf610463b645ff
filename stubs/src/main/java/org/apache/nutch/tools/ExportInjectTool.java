/*
 * Stand-in for the Nutch admin's ExportInjectTool: prepares a crawl from the URL database (002).
 * It writes <crawl>/urls/urls.csv, one line a URL in the layout MetaLimitIndexingFilter reads
 * (URL, then "key:" and its values, tab-separated), and injects the start URLs into the crawl's
 * URL list <crawl>/crawldb/injected.txt, which CrawlTool fetches. The setting isweb chooses the
 * web start URLs, each followed by its white (limit) URLs, else the catalog start URLs. Each line
 * carries the URL's metadata and the partner and provider it belongs to (a limit URL those of its
 * start URL). The URLs are written in the form the crawl gives them (CrawlTool.normalize), so the
 * filter finds a page's entry by the page's URL.
 */
package org.apache.nutch.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.hadoop.conf.Configuration;

import de.valroto.urlmaintenance.control.UrlMaintenanceController;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;
import de.valroto.urlmaintenance.util.MetadataWrapper;

public class ExportInjectTool {

  private ExportInjectTool() {
  }

  public static void exportAndInject(File crawlDir, Configuration conf) throws IOException {
    boolean isWeb = conf.getBoolean("isweb", false);
    Url[] startUrls = isWeb ? UrlMaintenanceController.getAllWebStartUrls()
        : UrlMaintenanceController.getAllCatalogStartUrls();
    File urlsFile = new File(crawlDir, "urls/urls.csv");
    File injectedFile = new File(crawlDir, CrawlTool.INJECTED);
    urlsFile.getParentFile().mkdirs();
    injectedFile.getParentFile().mkdirs();
    PrintWriter urls = new PrintWriter(new FileWriter(urlsFile));
    PrintWriter injected = new PrintWriter(new OutputStreamWriter(new FileOutputStream(injectedFile), "UTF-8"));
    try {
      for (int i = 0; i < startUrls.length; i++) {
        Url start = startUrls[i];
        Set providers = start.getProviders();
        writeLine(urls, start, providers);
        injected.println(start.getUrl());
        if (isWeb) {
          for (Iterator iter = start.getChildUrls().iterator(); iter.hasNext();) {
            Url child = (Url) iter.next();
            if (!Boolean.TRUE.equals(child.isBlackUrl()) && Boolean.TRUE.equals(child.isWhiteUrl())) {
              writeLine(urls, child, providers);
            }
          }
        }
      }
    } finally {
      urls.close();
      injected.close();
    }
  }

  private static void writeLine(PrintWriter out, Url url, Set providers) {
    Map metadatas = new TreeMap(MetadataWrapper.wrapMetadatas(url.getMetadatas()));
    for (Iterator iter = providers.iterator(); iter.hasNext();) {
      Provider provider = (Provider) iter.next();
      addValue(metadatas, "provider", provider.getId());
      if (provider.getPartner() != null) {
        addValue(metadatas, "partner", provider.getPartner().getId());
      }
    }
    String name = CrawlTool.normalize(url.getUrl());
    out.print(name == null ? url.getUrl() : name);
    for (Iterator iter = metadatas.keySet().iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      out.print("\t" + key + ":");
      for (Iterator values = ((List) metadatas.get(key)).iterator(); values.hasNext();) {
        out.print("\t" + values.next());
      }
    }
    out.println();
  }

  private static void addValue(Map metadatas, String key, String value) {
    List values = (List) metadatas.get(key);
    if (values == null) {
      values = new ArrayList();
      metadatas.put(key, values);
    }
    if (!values.contains(value)) {
      values.add(value);
    }
  }
}
