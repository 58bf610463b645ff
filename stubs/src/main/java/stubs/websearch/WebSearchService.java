/*
 * Stand-in for the web search service that GoogleMS (017) asks (the AJAX web search once at
 * ajax.googleapis.com, now gone). It searches a small file of pages (one a line: url TAB title TAB
 * text) for pages holding every query word and answers in that service's JSON layout: from result
 * number "start", eight results for rsz=large (four otherwise), query words in <b></b>, markup
 * characters written as \\u escapes. It listens on localhost only.
 * Run: java stubs.websearch.WebSearchService [port [pages file]]
 * (defaults 8097 and resource/google/pages.txt; the setting metasearch.google.url points at it).
 */
package stubs.websearch;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WebSearchService {

  public static final String PATH = "/ajax/services/search/web";
  private static final String NON_WORD = "[^\\p{L}\\p{N}\\p{M}]+";
  private static final int SNIPPET = 160;

  private final List<String[]> pages = new ArrayList<String[]>();
  private final HttpServer server;

  /** Loads the pages and starts answering on localhost:port (0 takes a free port). */
  public WebSearchService(int port, String pagesFile) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(pagesFile), "UTF-8"));
    String line;
    while ((line = in.readLine()) != null) {
      String[] page = line.split("\t");
      if (page.length == 3) {
        pages.add(page);
      }
    }
    in.close();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(PATH, new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
        int size = "large".equals(params.get("rsz")) ? 8 : 4;
        String q = params.containsKey("q") ? params.get("q") : "";
        byte[] body = search(q, start, size).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
      }
    });
    server.start();
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private static Map<String, String> params(String rawQuery) throws IOException {
    Map<String, String> params = new HashMap<String, String>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
      }
    }
    return params;
  }

  /** The JSON answer: the matching pages from number start on, at most size of them. */
  String search(String query, int start, int size) {
    List<String> words = new ArrayList<String>();
    for (String w : query.toLowerCase(Locale.ROOT).split(NON_WORD)) {
      if (w.length() > 0 && !words.contains(w)) {
        words.add(w);
      }
    }
    List<String[]> hits = new ArrayList<String[]>();
    for (String[] page : pages) {
      List<String> pageWords = Arrays.asList(
          (page[1] + " " + page[2]).toLowerCase(Locale.ROOT).split(NON_WORD));
      if (!words.isEmpty() && pageWords.containsAll(words)) {
        hits.add(page);
      }
    }
    StringBuilder json = new StringBuilder("{\"responseData\": {\"results\":[");
    for (int i = Math.max(start, 0); i < hits.size() && i < start + size; i++) {
      String[] page = hits.get(i);
      if (i > Math.max(start, 0)) {
        json.append(",");
      }
      json.append("{\"GsearchResultClass\":\"GwebSearch\",\"url\":\"").append(escape(encodeUrl(page[0])))
          .append("\",\"title\":\"").append(escape(bold(page[1], words)))
          .append("\",\"content\":\"").append(escape(bold(snippet(page[2], words), words)))
          .append("\"}");
    }
    json.append("], \"cursor\":{\"estimatedResultCount\":\"").append(hits.size())
        .append("\"}}, \"responseDetails\": null, \"responseStatus\": 200}");
    return json.toString();
  }

  /** The text around the first query word, cut at word boundaries. */
  private static String snippet(String text, List<String> words) {
    if (text.length() <= SNIPPET) {
      return text;
    }
    Matcher m = wordPattern(words).matcher(text);
    int from = m.find() ? Math.max(0, m.start() - SNIPPET / 4) : 0;
    if (from > 0) {
      from = text.indexOf(' ', from) + 1;
    }
    int to = Math.min(text.length(), from + SNIPPET);
    if (to < text.length() && text.lastIndexOf(' ', to) > from) {
      to = text.lastIndexOf(' ', to);
    }
    return (from > 0 ? "... " : "") + text.substring(from, to) + (to < text.length() ? " ..." : "");
  }

  private static Pattern wordPattern(List<String> words) {
    StringBuilder alt = new StringBuilder();
    for (String w : words) {
      alt.append(alt.length() > 0 ? "|" : "").append(Pattern.quote(w));
    }
    return Pattern.compile("(?<![\\p{L}\\p{N}\\p{M}])(" + alt + ")(?![\\p{L}\\p{N}\\p{M}])",
        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  }

  private static String bold(String text, List<String> words) {
    return wordPattern(words).matcher(text).replaceAll("<b>$1</b>");
  }

  /** The service's url field: the address with '%', blanks and non-ASCII characters %-encoded. */
  private static String encodeUrl(String url) {
    StringBuilder sb = new StringBuilder();
    try {
      for (byte b : url.getBytes("UTF-8")) {
        int c = b & 0xff;
        if (c <= ' ' || c >= 0x7f || c == '%' || c == '"') {
          sb.append(String.format("%%%02X", c));
        } else {
          sb.append((char) c);
        }
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return sb.toString();
  }

  /** A JSON string body, with markup characters and braces as \\u escapes as the service wrote them. */
  private static String escape(String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') {
        sb.append('\\').append(c);
      } else if (c < ' ' || "<>&'{}".indexOf(c) >= 0) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8097;
    String file = args.length > 1 ? args[1] : "resource/google/pages.txt";
    WebSearchService service = new WebSearchService(port, file);
    System.out.println("Web search stand-in at http://localhost:" + service.getPort() + PATH
        + " searching " + file + " (stop with Ctrl-C)");
  }
}
