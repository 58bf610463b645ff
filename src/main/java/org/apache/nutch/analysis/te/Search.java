/*
 * Unpacks a stem index shipped as a jar resource into the working directory, loads it into an
 * in-memory Lucene index, and looks up a word, returning the stored "contents" of the best match.
 * The constructor does all setup and getInstance keeps one shared instance in the static field. If
 * setup throws an IOException, searcher stays null and getContent returns an empty string.
 */
package org.apache.nutch.analysis.te;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;

public class Search {

  String index;
  File file;
  String field = "contents";
  IndexReader reader;
  Searcher searcher;
  Analyzer analyzer;
  QueryParser qp;
  public static Search search = null;
 
  private Configuration conf = new Configuration()  ;

  public Search()  {

    try{

    // unpack the bundled stem index jar into the working directory
    byte[]                  buffer = new byte[2048];
    InputStream input = Search.class.getResourceAsStream("telugu_stem_index.jar");
    JarInputStream  zin = new JarInputStream(input);
    JarEntry entry;
    entry = null;
    while((entry = zin.getNextJarEntry()) != null) {
      if(!entry.isDirectory()) {
          // Entry names become paths relative to the working directory, so the jar's layout
          // decides where the index lands; it must end up under ./stem_index for the load below.
          File file = new File(entry.getName());
          file.getParentFile().mkdirs();
          OutputStream bos = new FileOutputStream(file);
          int read = 0;   
          // zin.read returns only the current entry's bytes and -1 at its end, so each file is
          // copied in chunks of up to 2048 bytes.
          while((read = zin.read(buffer)) != -1){
              bos.write(buffer, 0, read);
          }
          bos.close();
      }
      zin.closeEntry();
    }
    zin.close();
    input.close();

    // Copies the unpacked on-disk index into memory, so it has to run after the unpacking loop.
    Directory directory =new RAMDirectory("./stem_index");
    searcher = new IndexSearcher(directory);
    analyzer = new StandardAnalyzer();
    qp = new QueryParser(field, analyzer); 
    }catch(IOException e){
      System.out.println(e);
    }
  }

  /**
   * Returns the "contents" field of the top-ranked hit, or an empty string when the query matches
   * nothing or the stem index did not load.
   */
  public String getContent(String in) throws Exception{
    if (searcher == null) return "";
    Query query = qp.parse(in);
    Hits hits = searcher.search(query);
    final int HITS_PER_PAGE = 10;
    String contents = new String();
    Document doc;
    if (hits.length() != 0){
      doc = hits.doc(0);
      contents = doc.get("contents");
    }
  return contents;
  }

  public static Search getInstance(){
    if ((search) == null){
      search = new Search();
    }
   return search;
  }
  
  public static void main(String args[]) throws Exception{
    System.out.println("Stemming word == " + args[0]) ;
    Search s = Search.search;
    Search stemmer = getInstance();
    String content = stemmer.getContent(args[0]);
    System.out.println(content);
  }
}
