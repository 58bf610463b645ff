/*
 * Runs a web search against a JSON search service over HTTP through a proxy and returns the
 * results as an HTML fragment. The constructor builds a configuration and passes it to setConf,
 * which reads the proxy host and port. Gsearch copies those values into JVM-wide system
 * properties, so every later URL connection in the process uses that proxy too. It then requests
 * pages of results and cuts the title, snippet and URL out of each result block with a regex and
 * index arithmetic. Finally it escapes that text with escapeMarkup and appends it to the output.
 */
package org.apache.nutch.metasearch.google;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.metasearch.MetaSearch;
import org.apache.nutch.util.NutchConfiguration;

public class GoogleMS implements MetaSearch {

  public static final Log LOG = LogFactory.getLog(GoogleMS.class);

  private Configuration conf;
  private String proxyPort;
  private String proxyHost;
  private String proxyUser;
  private String proxyPassword;

  public void setConf(Configuration conf) {
      this.conf = conf;
      // Gsearch reads these fields, so setConf must run before any search; the constructor
      // guarantees this.
      this.proxyHost = getConf().get("http.proxy.host", "proxy.example");
      this.proxyPort = getConf().get("http.proxy.port","80");
      System.out.println("proxyHost: "+this.proxyHost+" proxyPort: "+this.proxyPort);
  }
  
  public Configuration getConf() {
    return conf;
  }
  
  public GoogleMS() {
    Configuration conf = NutchConfiguration.create();
    setConf(conf);
  }

  /* Main google search is done by this module */
  public String Gsearch( String query , int start_index , int max_res )
  {

    if (LOG.isInfoEnabled()) {
      LOG.info("Query --- " + query);
      LOG.info("Start --- " + start_index);
      LOG.info("Max Res --- " + max_res);
    }

    int count = 0;

    String html_out = "";

    /* Send query through proxy */
    System.getProperties().put( "proxySet" , "true" );    
    System.getProperties().put( "http.proxyHost" , proxyHost );
    System.getProperties().put( "http.proxyPort" , proxyPort );

    try {

        // The base URL can be overridden in configuration; the query string is appended after it.
        String query_str = getConf().get( "metasearch.google.url" , "http://ajax.googleapis.com/ajax/services/search/web" ) + "?v=1.0&rsz=large&q=";
        query = URLEncoder.encode( query, "UTF-8" );
        query_str += query;
        URL url = null;
        URLConnection connection = null;
        StringBuilder builder = null;
        BufferedReader reader = null;

        //do it round number of results #
        if( start_index >= 10 )
        {
            // Request offsets step by 8 per page, so the start index is rounded down to a multiple
            // of ten and scaled, e.g. start_index 25 gives 25/10=2, then 2*8=16.
            count = ( start_index/10 ) * 8;
        } else
        {
            count = 0;
        }

        //Loop to send queries to google
        for( int j = 0 ; j < ( max_res / 10 ) ; j++ )
        {
            String qu_send = query_str + "&start=" + count;
            builder = new StringBuilder();
            String response = new String();
            url = new URL(qu_send);
            connection = url.openConnection();
            connection.addRequestProperty("Referer","http://www.referrer.example/index.html");    
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            while( (line = reader.readLine()) != null )
                builder.append(line);
            reader.close();
            response = builder.toString();

            //filter out only fields of interest
            String reg = "\"GsearchResultClass\".*?}";
            // The lazy match stops at the first closing brace after the class marker, so each
            // match covers one result object up to that brace.
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(response.subSequence(0,response.length()));

            while( mat.find() )
            {
                // Title Snnipet and URL = Google result n 
                String Title = "";
                String Snnipet = "";
                String url_title = "";
                String str = response.substring(mat.start(),mat.end());

                //title
                int head = str.indexOf("\"title\":\"");
                // If the key is absent, indexOf returns -1 and substring throws; the catch below
                // then ends the whole search, keeping the output built so far.
                String tmp_str = str.substring(head,str.length());
                // Skips the 9 characters of the "title":" key to reach the value.
                tmp_str = tmp_str.substring(9);
                int tail = tmp_str.indexOf("\"");
                // The value ends at the next double quote, even one escaped with a backslash.
                tmp_str = tmp_str.substring( 0 , tail );
                Title = tmp_str;                                
                Title = URLDecoder.decode( Title , "UTF-8" );

                //filter out common unicodes
                Title = Title.replaceAll("\\\\u[0-9][0-9][0-9][0-9|b-c][/][b-c]","");
                Title = Title.replaceAll("\\\\u[0-9][0-9][0-9][0-9|b-c][b-c]","");
                Title = Title.replaceAll("\\\\u[0-9][0-9][0-9][0-9|b-e]","");

                //snnipet
                str = response.substring( mat.start( ) , mat.end( ) );
                head = str.indexOf("\"content\":\"");
                tmp_str = str.substring( head , str.length( ) );
                // 11 is the length of the "content":" key.
                tmp_str = tmp_str.substring( 11 );
                tail = tmp_str.indexOf( "\"" );
                tmp_str = tmp_str.substring( 0 , tail );
                Snnipet = tmp_str;
                // Utf-8 decoding of search results
                Snnipet = URLDecoder.decode( Snnipet , "UTF-8" );
                //unicode
                Snnipet = Snnipet.replaceAll("\\\\u[0-9][0-9][0-9][0-9|b-c][/][b-c]","");
                Snnipet = Snnipet.replaceAll("\\\\u[0-9][0-9][0-9][0-9|b-c][b-c]","");
                Snnipet = Snnipet.replaceAll("\\\\u[0-9][0-9][0-9][0-9|b-e]","");
                //strip numeric character codes
                Snnipet = Snnipet.replaceAll("#[0-9]*;","");

                //url
                str = response.substring( mat.start( ) , mat.end( ) );
                head = str.indexOf("\"url\":\"");
                tmp_str = str.substring( head , str.length( ) );
                // 7 is the length of the "url":" key.
                tmp_str = tmp_str.substring( 7 );
                tail = tmp_str.indexOf("\"");
                tmp_str = tmp_str.substring( 0 , tail );
                url_title = tmp_str;
                //special char
                url_title = url_title.replaceAll("%25","%");
                url_title = URLDecoder.decode( url_title , "UTF-8" );

                //add to output page
                String url_html = escapeMarkup( url_title );
                html_out += ( "<A HREF=\"" + url_html + "\">" + escapeMarkup( Title ) + "</A><br>" + escapeMarkup( Snnipet ) + "<br>" + url_html + "<br><br>" );

            }
            //advance to the next page of results
            count += 8;
            
        }

    } catch( Exception e ) {
      // Any failure in connecting, reading or parsing lands here, and the partial HTML is still
      // returned.
      System.out.println(e.toString());
    }

    if (LOG.isInfoEnabled()) {
    }

    //return the results to the caller as HTML
    return html_out;
  }

  /* Encodes markup characters so that result text shows as plain text */
  private static String escapeMarkup( String s )
  {
    // Only the four markup characters are replaced; every other character is copied unchanged.
    StringBuilder sb = new StringBuilder( s.length() );
    for( char c : s.toCharArray() )
    {
      switch( c )
      {
        case '<': sb.append( "&lt;" ); break;
        case '>': sb.append( "&gt;" ); break;
        case '"': sb.append( "&quot;" ); break;
        case '\'': sb.append( "&#39;" ); break;
        default: sb.append( c );
      }
    }
    return sb.toString();
  }

  //test code
  public static void main(String args[])
  {
		System.out.println( "FROM GOOGLE METASEARCH CLASS" );
		// Test run: a single request at offset 0, printing the resulting HTML.
		String query = "ajmer";
        int start_index = 0;
        int max_res = 10;
		System.out.println( new GoogleMS().Gsearch( query , start_index , max_res ) );
  }
}
