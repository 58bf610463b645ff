/*
 * Serves the search results page. Each request reads query, paging, sort, dedup and language
 * parameters, runs the query through one NutchBean opened on the webapp's WEB-INF folder, and
 * fills two '%'-delimited text templates: searchpage.xml for the page and searchhit.xml once per
 * shown hit. The page template is cut at its VICAYA_PAGE_HITS marker into a head and a tail, with
 * the hit blocks placed between them. Paging numbers come from the capped hit total and feed both
 * the template markers and the navigation links. processRequest is synchronized, so the bean, the
 * template paths and the template cache serve one request at a time.
 */
package net.alroto.vicaya.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.nutch.searcher.Hit;
import org.apache.nutch.searcher.HitDetails;
import org.apache.nutch.searcher.Hits;
import org.apache.nutch.searcher.NutchBean;
import org.apache.nutch.searcher.Query;
import org.apache.nutch.searcher.Summary;

public class Search extends HttpServlet {
static final long serialVersionUID = 0;

/**
 * Caps the total shown and paged over: 5000 matches show as 200 hits, or 20 pages at 10 per page.
 */
private static final int MAX_HITS = 200;


private String pathSearchPage = null;
private String pathSearchHit = null;
private String pathSegments = null;

/**
 * Template path mapped to its '%'-split pieces, filled by getFileParts on first read and kept for
 * the servlet's life, so a running servlet does not see edits to a template file.
 */
private HashMap hashFileParts = new HashMap();

  private static final Map NS_MAP = new HashMap();
  private static final Set SKIP_DETAILS = new HashSet();

  static {
    NS_MAP.put("opensearch", "http://a9.com/-/spec/opensearchrss/1.0/");
    NS_MAP.put("nutch", "http://www.nutch.org/opensearchrss/1.0/");
    SKIP_DETAILS.add("url");
    SKIP_DETAILS.add("title");
  }

  // opened at the first request and closed in destroy(); requests take turns, as a search keeps
  // its languages and query on the bean's configuration
  private NutchBean bean;

public Search ()
{
}

@Override
public void doGet( HttpServletRequest request, HttpServletResponse response )  throws ServletException, IOException {
	processRequest(request, response);
}

@Override
public void doPost( HttpServletRequest request, HttpServletResponse response )
							throws ServletException, IOException {
processRequest(request, response);
}

@SuppressWarnings("boxing")
public synchronized void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException {
	PrintWriter http_out = null;

	pathSearchPage = request.getRealPath("/WEB-INF/searchpage.xml");
	pathSearchHit = request.getRealPath("/WEB-INF/searchhit.xml");
	pathSegments = request.getRealPath("/WEB-INF");
try {

	File dirSegments = new File(pathSegments);
	if (bean == null)
		bean = new NutchBean( dirSegments );

	NutchBean.LOG.info("query request from "+request.getRemoteAddr());

	// get parameters from request
	request.setCharacterEncoding("UTF-8");
	// The encoding is set just above, before any parameter is read, because the container decodes
	// parameters with the encoding in force at the first read; a missing query is searched as an
	// empty string.
	String queryString = request.getParameter("query");
	if (queryString == null)
		queryString = "";
	String htmlQueryString = URLEncoder.encode(queryString, "UTF-8");

	// paging parameters
	int start = 0;
	// A non-numeric start or hitsPerPage makes parseInt throw, and the outer catch turns that into
	// a ServletException.
	final String startString = request.getParameter("start");
	if (startString != null)
		start = Integer.parseInt(startString);

	int hitsPerPage = 10;
	final String hitsString = request.getParameter("hitsPerPage");
	if (hitsString != null)
		hitsPerPage = Integer.parseInt(hitsString);

	String sort = request.getParameter("sort");
	boolean reverse =
		sort!=null && "true".equals(request.getParameter("reverse"));
	String dedupField = request.getParameter("dedupField");
	if (dedupField == null || dedupField.length()==0) {
		dedupField = "site";
	}

	int hitsPerDup = 200;
	final String htmlParams =
		"&hitsPerPage=" + hitsPerPage +
								   ((sort == null)
									? ""
									: ("&sort=" + sort + (reverse ? "&reverse=true" : "") +
									   ((dedupField == null) ? "" : ("&dedupField=" + dedupField)))
								   );

	// execute the query
	String queryLang = request.getParameter("querylang");
	// langParams is built from the raw parameters before the en defaults below, so page links
	// repeat only the languages the request named; each piece ends in '&', e.g. querylang=ta gives
	// "querylang=ta&".
	String langParams = queryLang == null ? "" : "querylang=" + encodeUrl(queryLang) + "&";
	if (queryLang == null || queryLang.length()==0)
		queryLang = "en";
	String sessionLang = request.getParameter("session_querylang");
	langParams += sessionLang == null ? "" : "session_querylang=" + encodeUrl(sessionLang) + "&";
	if (sessionLang == null || sessionLang.length()==0)
		sessionLang = "en";
	Query query = Query.parse(queryString, queryLang, sessionLang, bean.getConf());
	NutchBean.LOG.info("query: " + queryString);

	Hits hits;
	// The bean is asked for start + hitsPerPage hits, enough to reach the end of the requested
	// page; a failed search is logged and becomes an empty result, so the page still renders with
	// zero hits.
	try {
	    hits = bean.search(query, start + hitsPerPage,
	                       hitsPerDup, dedupField, sort, reverse);
	} catch (IOException e) {
	    NutchBean.LOG.log(Level.WARNING, "Search Error", e);
	    e.printStackTrace();
	    hits = new Hits(0, new Hit[0]);
	}

	NutchBean.LOG.info("total hits: " + hits.getTotal());

	// show results
	final int end = Math.min(hits.getLength(), start + hitsPerPage);
	// end stops at what the search returned: start 20, 10 per page and 25 hits returned give end
	// 25 and length 5; a start past the results gives length 0.
	final int length = Math.max(end - start, 0);

	Hit[] show = hits.getHits(Math.min(start, end), length);
	HitDetails[] details = bean.getDetails(show);
	Summary[] summaries = bean.getSummary(details, query);

	String requestUrl = request.getRequestURL().toString();

	StringBuffer res = new StringBuffer();
	final long longhittotal = hits.getTotal();
	// 25 hits at 10 per page give page total 3, and start 20 gives page 3 showing hits 21 to 25;
	// with no hits the range shown is 1 to 0.
	final int hittotal = (int)(longhittotal>MAX_HITS?MAX_HITS:longhittotal);
	final int pagenumber = calculatePageNumber(hitsPerPage, start); // int exeption
	final int pagetotal = calculatePageTotal(hitsPerPage, hittotal); // int exeption
	final int hitshowfirst = start+1;
	int hitshowlast = start+hitsPerPage;
	hitshowlast = hitshowlast>hittotal?hittotal:hitshowlast;
 	// page template split at the VICAYA_PAGE_HITS marker
	final String[] headAndTail =  generatePage (pathSearchPage, hittotal, queryString,
				"~2000",
				pagetotal, pagenumber, hitshowfirst, hitshowlast, hitsPerPage, langParams);
	// header
	res.append(headAndTail[0]);

	// the VICAYA_PAGE_HITS block
	for (int i = 0 ; i < length; i++) {
		Hit hit = show[i];
		HitDetails detail = details[i];
		// An empty or missing title shows the URL instead; hit numbers count on from start + 1
		// across pages.
		String title = detail.getValue("title");
		String url = detail.getValue("url");
		if (title == null || title.equals(""))
			title = url;
		res.append(generateHit( pathSearchHit, (1+i+start)+"" ,url,title,summaries[i].toString(), "UNKNOWN_SIZE", "UNKNOWN_DATE") );
	}

	// footer
	res.append(headAndTail[1]);

	// Nothing is written until the page is fully built, so a failure above reaches the container
	// as a ServletException with the response untouched.
	response.setContentType("text/html; charset=UTF-8");
	http_out = response.getWriter();
	http_out.print(res.toString());

	} catch (Exception e ) {
		e.printStackTrace();
		throw new ServletException(e);
	} finally {
		if (http_out != null) {
			http_out.close();
		}
	}
}

@Override
public void destroy() {
	// Clearing the field makes any later request open a new bean from the index folder.
	try {
		if (bean != null)
			bean.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	bean = null;
}

/**
 * Zero hits or zero per page still give one page; otherwise the total is divided by the page size
 * and rounded up, e.g. 25 hits at 10 gives (24/10)+1 = 3.
 */
int calculatePageTotal ( int hitsPerPage , int hittotal ) {
	System.out.println("1");
	if ( hitsPerPage==0||hittotal==0)
		return 1;

	if ( hitsPerPage==1 )
		return hittotal;
	else
		return ((hittotal-1)/hitsPerPage) + 1;
}

/**
 * Counts from 1: start 0 gives page 1, and start 25 at 10 per page gives 25/10+1 = 3.
 */
int calculatePageNumber ( int hitsPerPage , int start ) {
	int pagenumber = 1;
	if ( hitsPerPage>0 && start>0 )
		pagenumber = start / hitsPerPage  + 1;
	return pagenumber;
}

/**
 * Writes every page number from 1 to pagetotal, the current one bold and unlinked, then a Next
 * link when a later page exists; the current page is first clamped into 1..pagetotal.
 */
String generateNavigation ( String searchurl, String query, int pagenumber, int pagetotal , int hitsPerPage, String langParams )
{


	final StringBuffer buf = new StringBuffer();
	// prefix
	final String initUrl =  searchurl + "?query=" + encodeUrl(query) + "&" + langParams;

	if (pagenumber < 1)
		pagenumber = 1;
	if (pagenumber > pagetotal)
		pagenumber = pagetotal;

	// each page
	for (int page = 1; page <= pagetotal; page++) {
		if (page==pagenumber) { // display plain if current page
			buf.append( "<b>"+ pagenumber + "</b>\n" );
		}
		else { // link except if current page
			buf.append(generatePageLink( initUrl, page, hitsPerPage) + "\n" );
		}
	}


	// next page
	if (pagenumber < pagetotal) {
		buf.append ("[ "+generatePageLink( initUrl, "Next >>", pagenumber+1, hitsPerPage)+ " ]\n" );
	}

	return buf.toString();
}



String generatePageLink ( String initUrl, int pagenumber, int hitsPerPage ) {
	return generatePageLink(initUrl,pagenumber+"", pagenumber, hitsPerPage );
}

/**
 * initUrl must already end in '?' or '&': page 3 at 10 per page with "search?query=x&" gives href
 * "search?query=x&start=20&hitsPerPage=10". Returns null for a null URL or a page or page size
 * below 1.
 */
String generatePageLink ( String initUrl, String linkText, int pagenumber, int hitsPerPage )
{
	if (initUrl ==null || pagenumber<1 || hitsPerPage<1)
		return null;


	final int start = (pagenumber-1) * hitsPerPage;

	// url
	StringBuffer buf = new StringBuffer();
	buf.append( initUrl + "start="+ start + "&" +
						"hitsPerPage=" + hitsPerPage
			  );
	final String url = buf.toString();

	// link
	buf = new StringBuffer();
	buf.append ("<a href=\"" + url + "\">" +
						linkText +
						"</a>"
			  );

	return buf.toString();
}

// URL-encodes a query for use in a link
private static String encodeUrl ( String text ) {
	if (text == null)
		return null;
	try {
		return URLEncoder.encode(text, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		return escapeHtml(text);
	}
}

// escapes text for use in HTML
private static String escapeHtml ( String text ) {
	if (text == null)
		return null;
	// Only these five characters are replaced, e.g. a<"b" becomes a&lt;&quot;b&quot;.
	StringBuffer buf = new StringBuffer();
	for (int i=0; i<text.length(); i++) {
		char c = text.charAt(i);
		switch (c) {
		case '<': buf.append("&lt;"); break;
		case '>': buf.append("&gt;"); break;
		case '&': buf.append("&amp;"); break;
		case '"': buf.append("&quot;"); break;
		case '\'': buf.append("&#39;"); break;
		default: buf.append(c);
		}
	}
	return buf.toString();
}




/**
 * Returns {head, tail}. A missing or unreadable template gives a short HTML error message split
 * the same way, so the caller still receives two strings.
 */
private String[] generatePage ( String filePath, long hittotal,
								String queryString, String doctotal, int pagetotal,
								int pagenumber, int hitshowfirst, int hitshowlast, int hitsPerPage, String langParams )
{
	NutchBean.LOG.info(
		" hittotal : " + hittotal +
		" queryString : " + queryString +
		" pagetotal : " + pagetotal +
		" pagenumber : " + pagenumber +
		" hittotal : " + hittotal +
		" hitshowfirst : " + hitshowfirst +
		" hitshowlast : " + hitshowlast +
		" hitsPerPage : " + hitsPerPage
	);


	final String htmlNavigation = generateNavigation( "search", queryString, pagenumber, pagetotal, hitsPerPage, langParams);
	String[] sets=null;
	try {
		 sets = getFileParts(filePath);
	} catch (FileNotFoundException fnfe) {
		String[] res = new String[2];
		res[0]="<html><body><p>FileNotFoundEception: " + filePath + "<br />" +
			    fnfe.getMessage() + "</p>\n" ;
		res[1]="<p>FileNotFoundEception: " + filePath + "<br />" +
			    fnfe.getMessage() + "</p></body></html>\n" ;
		return res;
	} catch (IOException ioe) {
		String[] res = new String[2];
		res[0]="<html><body><p>IOEception " + filePath + "<br />" +
			    ioe.getMessage() + "</p>\n" ;
		res[1]="<p>IOEception<br />" +
			    ioe.getMessage() + "</p></body></html>\n" ;
		ioe.printStackTrace();
		return res;
	}
	StringBuffer head = new StringBuffer();
	StringBuffer tail = new StringBuffer();
	boolean isHead = true;
	boolean prevWasText = true;
	boolean thisIsText = false;
	// Pieces alternate between template text and the names that stood between '%' signs; names
	// match by prefix, so a marker ending a line ("VICAYA_QUERY\n") is still found and the value
	// replaces that newline.
	for (int i=0; i<sets.length; i++)
	{

		String part = sets[i];

		// thisIsText is true only for a VICAYA_ piece that matches no known marker; such a piece
		// is written unchanged, with a '%' put back in front when it is the first piece or follows
		// another such piece.
		thisIsText = false;
		if (part==null)
			part = "";
		else
		if (part.startsWith("VICAYA_")) {
			thisIsText = false;
			if ( part.startsWith("VICAYA_HIT_TOTAL")) {
				part = hittotal +"";
			} else
			if ( part.startsWith("VICAYA_QUERY")) {
				// Only the query is HTML-escaped here; the numbers, the document total and the
				// navigation HTML go in as built.
				part = escapeHtml(queryString) +"";
			} else
			if ( part.startsWith("VICAYA_DOC_TOTAL")) {
				part = doctotal +"";
			} else
			if ( part.startsWith("VICAYA_PAGE_TOTAL")) {
				part = pagetotal +"";
			} else
			if ( part.startsWith("VICAYA_HIT_TOTAL")) {
				part = hittotal +"";
			} else
			if ( part.startsWith("VICAYA_PAGE_NUMBER")) {
				part = pagenumber+"";
			} else
			if ( part.startsWith("VICAYA_SHOW_FIRST")) {
				part = hitshowfirst +"";
			} else
			if ( part.startsWith("VICAYA_SHOW_LAST")) {
				part = hitshowlast +"";
			} else
			if ( part.startsWith("VICAYA_HITS_PER_PAGE")) {
				part = hitsPerPage+"";
			} else
			if ( part.startsWith("VICAYA_PAGE_HITS")) {
				part = "";
				// Every later piece goes to the tail; the marker itself prints nothing.
				isHead = false;
			} else
			if ( part.startsWith("VICAYA_PAGE_NAVIGATION")) {
				part = htmlNavigation;
			} else {
				thisIsText = true;
			}
		}
		if (isHead) {
			if (thisIsText && prevWasText)
				head.append("%");
			head.append(part);
		} else {
			if (thisIsText && prevWasText)
				tail.append("%");
			tail.append(part);
		}
		prevWasText = thisIsText;
	}

	final String[] res = new String[2];
	res[0] = head.toString();
	res[1] = tail.toString();

	return res;
}

/**
 * Reads the template from pathSearchHit as set by processRequest; filePath only appears in the
 * error text. URL and title are HTML-escaped, while the summary goes in as given.
 */
private String generateHit ( String filePath, String number,
	 String url, String title, String description, String size, String date ) {

	NutchBean.LOG.info (
		" number : " + number +
		" url : " + url +
		" title : " + title +
		" description : " + description +
		" size : " +size +
		" date : " + date
	);

	String[] sets = null;
	try {
		sets = getFileParts(pathSearchHit);
	} catch (FileNotFoundException fnfe) {
		String res="<p>FileNotFoundEception: " + filePath + "<br />" + fnfe.getMessage() + "</p>\n" ;

		return res;
	} catch (IOException ioe) {
		String res = "<p>IOException "+  filePath+"<br />"+ioe.getMessage()+"</p>\n";
		ioe.printStackTrace();
		return res;
	}

	final StringBuffer res = new StringBuffer();

	boolean prevWasText = true;
	boolean thisIsText = false;
	for (int i=0; i<sets.length; i++)
	{
		String part = sets[i];
		thisIsText = false;
		if (part==null) {
			part = "";
		} else if (part.startsWith("VICAYA_")) {
			thisIsText = false;
			if ( part.startsWith("VICAYA_HIT_NUMBER")) {
				part = number;
			} else if ( part.startsWith("VICAYA_HIT_URL")) {
				part = escapeHtml(url);
			} else if ( part.startsWith("VICAYA_HIT_TITLE")) {
				part = escapeHtml(title);
			} else if ( part.startsWith("VICAYA_HIT_DESCRIPTION")) {
				part = description;
			} else if ( part.startsWith("VICAYA_HIT_SIZE")) {
				part = size;
			} else if ( part.startsWith("VICAYA_HIT_DATE")) {
				part = date;
			} else {
				thisIsText = true;
			}
		}
		if (thisIsText && prevWasText)
			res.append("%");
		res.append(part);
		prevWasText = thisIsText;
	}
	return res.toString();
}


/**
 * Each line is split on '%' and its last piece gets the newline back: "Found %VICAYA_HIT_TOTAL%
 * hits" gives "Found ", "VICAYA_HIT_TOTAL" and " hits\n". split drops trailing empty pieces, so a
 * line ending in '%' puts the newline on the piece before it.
 */
private String[] getFileParts ( String filename ) throws IOException {

	String[] parts = (String[])hashFileParts.get(filename);
	if (parts!=null)
		return parts;
	Vector pageSets = new Vector();
	NutchBean.LOG.info("getFileParts: " + filename);
	File file = new File(filename);
	String encoding = "UTF-8";
	BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),encoding));
	String line;
	while ((line = reader.readLine())!=null)
	{
		String[] splits = line.split("%");
		for (int i=0; i<splits.length; i++)
			if (i==splits.length-1)
				pageSets.add(splits[i]+'\n');
			else
				pageSets.add(splits[i]);
	}
	reader.close();
	parts = new String[pageSets.size()];
	for (int i=0; i<pageSets.size(); i++)
		parts[i] = (String)pageSets.get(i);
	hashFileParts.put(filename, parts);
	return parts;
}


}
