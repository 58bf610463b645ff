/*
 * Stand-in for the xdtech platform's data handler: the platform's objects, read from a text file,
 * one a line, tab-separated, "-" for a value not set; lines starting with '#' are comments:
 *   crawler     ID  URL-REGEX  CATEGORY-ID
 *   category    ID  CODE
 *   indexfield  ID  CODE
 *   parserrule  CRAWLER-ID  INDEXFIELD-ID  REGEX
 */
package com.xdtech.platform.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.xdtech.platform.core.nutch.IndexFieldImpl;
import com.xdtech.platform.domain.model.crawl.Category;
import com.xdtech.platform.domain.model.crawl.Crawler;
import com.xdtech.platform.domain.model.crawl.ParserRule;

public class DataHandler {

  private final List<Object> objects = new ArrayList<Object>();

  DataHandler(File file) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
    try {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        if (line.trim().length() == 0 || line.startsWith("#")) {
          continue;
        }
        String[] v = line.split("\t");
        if ("crawler".equals(v[0])) {
          objects.add(new Crawler(id(v[1]), text(v[2]), id(v[3])));
        } else if ("category".equals(v[0])) {
          objects.add(new Category(id(v[1]), text(v[2])));
        } else if ("indexfield".equals(v[0])) {
          objects.add(new IndexFieldImpl(id(v[1]), text(v[2])));
        } else if ("parserrule".equals(v[0])) {
          objects.add(new ParserRule(id(v[1]), id(v[2]), text(v[3])));
        } else {
          throw new IOException("unknown object in " + file + ": " + line);
        }
      }
    } finally {
      reader.close();
    }
  }

  private static String text(String value) {
    return "-".equals(value) ? null : value;
  }

  private static Long id(String value) {
    return "-".equals(value) ? null : Long.valueOf(value.trim());
  }

  /** The objects of the given class, in the order of the file. */
  public <T> List<T> findAllByIObjectCType(Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Object object : objects) {
      if (type.isInstance(object)) {
        found.add(type.cast(object));
      }
    }
    return found;
  }
}
