/*
 * Adds project, module and modname fields to each indexed document, looked up by a normalized URL
 * key. On the first filter call it reads a redirect file and a link dump into a parent-to-children
 * map. It then reads a tab-separated project map and pushes each listed URL's project down to
 * linked children up to ten links away, keeping the nearest assignment. All tables are static, so
 * every instance in the JVM shares them. When creating_link_db is set, ShutdownThread propagates
 * projects without a depth limit and writes the tables to linkdb_filename.
 */
package org.apache.nutch.indexer.project;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.nutch.crawl.CrawlDatum;
import org.apache.nutch.crawl.Inlinks;
import org.apache.nutch.indexer.IndexingException;
import org.apache.nutch.indexer.IndexingFilter;
import org.apache.nutch.parse.Parse;

/** Adds project, module and modname fields to document. */
public class ProjectIndexingFilter implements IndexingFilter {

  public final static Log LOG = LogFactory.getLog(ProjectIndexingFilter.class.getName());

  /**
   * These three tables are keyed by urlToKey output and filled together, so a key present in
   * projects is also present in modules and modnames.
   */
  public static Hashtable projects = new Hashtable();
  public static Hashtable modules = new Hashtable();
  public static Hashtable modnames = new Hashtable();
  /**
   * Link distance at which a key got its project; map entries hold -1, so propagated depths (0 and
   * up) never replace them.
   */
  public static Hashtable assignment_depth = new Hashtable();


  /**
   * Set before loading starts, so later calls skip loading even if loading fails partway.
   */
  public static boolean is_projects_initialized = false;
  public static String redirectdb_filename = "/tmp/redirect_db.txt";

  // Used by ShutdownThread to write out the project link db
  public static boolean creating_link_db = false;
  public static String  linkdb_filename = "/tmp/project_linkdb.txt";

  /**
   * Parent key mapped to a synchronized set of child keys, filled from both the redirect file and
   * the link dump.
   */
  public static Hashtable childlinks = new Hashtable();

  private Configuration conf;

  public void assignProject(String from_key,String to_key)
  {
        // Assign project from link table to current url
        projects.put (to_key,             projects.get(from_key));
        modules.put (to_key,                  modules.get(from_key));
        modnames.put(to_key,                  modnames.get(from_key));
  }



  static class ShutdownThread extends Thread
  {
        /**
         * Gives key's project to each child that has none, then recurses from that child. There is
         * no depth limit, and a cycle ends because a child that already has a project is not
         * revisited.
         */
        public void updateLinkDB(String key)
        {
                if (!childlinks.containsKey(key))
                        return;
                
                // iterate over key's children
                Iterator i = ((Set)childlinks.get(key)).iterator();
                while (i.hasNext())
                {
                        String child_key = (String)i.next();
                        // if child does not have a project
                        if (!projects.containsKey(child_key))
                        {
                                // assign child to key's project
                                projects.put (child_key,             projects.get(key));              
                                modules.put (child_key,              modules.get(key));
                                modnames.put(child_key,              modnames.get(key));
                                // recursively update key'child'child's (wow)
                                updateLinkDB(child_key);
                        }
                }
                
        }
        
        public void run() 
        {
                System.out.println("DEBUG: RAN SHUTDOWN THREAD");

                if (!creating_link_db)
                        return;
                
                try {

                        // First, propagate each project to its linked children
                        Iterator i = ((Hashtable)projects.clone()).keySet().iterator();
                        // Iterates a clone because updateLinkDB adds keys to projects, and
                        // iterating the live table while it grows would throw
                        // ConcurrentModificationException.
                        while (i.hasNext())
                        {
                                String key = (String)i.next();
                                updateLinkDB(key);
                        }

                        // write projects
                        FileWriter link_file = new FileWriter(linkdb_filename);
                        // Second pass over the now larger table writes one line per key: key,
                        // project, module and modname separated by tabs.
                        i = projects.keySet().iterator();
                        while (i.hasNext())
                        {
                                String key = (String)i.next();
                                link_file.write(key + "\t" + projects.get(key) + "\t" + modules.get(key) + "\t" + modnames.get(key) + "\n");        
                        }
                        link_file.close();
                        
                } catch (Exception ex) {
                        // Any failure is only printed, so the link db file may be missing or
                        // partly written.
                        System.out.println("ProjectIndexingFilter() Error ");
                        ex.printStackTrace();                        
                }

        }        
      
  }


  

  /**
   * For each child, if depth is below 10 and the child has no recorded depth or a larger one,
   * records depth, copies key's project and recurses with depth+1. Example: map entry A links to B
   * (depth 0), and B links to C (depth 1). A later map entry D linking straight to C gives C depth
   * 0 and D's project. Ties keep the first assignment. A cycle ends because depth only grows and
   * stops at 10.
   */
  public void updateLinkDB(String key,int depth) throws IOException
  {
        System.out.println(" updateLinkDB: " + key + " -" + Integer.toString(depth) + "> " + projects.get(key));  
                
        if (!childlinks.containsKey(key))
                return;
                
        Iterator i = ((Set)childlinks.get(key)).iterator();
        while (i.hasNext())
        {
                String child_key = (String)i.next();
                // Only look at distance < 10 links
                Integer n = (Integer)assignment_depth.get(child_key);
                if (depth < 10)
                if (n==null
                        || (depth < n.intValue() ))
                {
                    assignment_depth.put(child_key,new Integer(depth));
                    assignProject(key,child_key);
                    // recursively update key'child'child's (wow)
                    updateLinkDB(child_key,depth+1);
                }
        }       
  }

  
  public static String urlToKey(String url)
  {
        // convert to lowercase
        String r = url.toLowerCase();
        // chop off last '/' if it's there
        if (r.length() > 0)
        if (r.substring(r.length()-1).equals("/"))
        {
                r = r.substring(0,r.length()-1);        
        }
        return r;
  }
  
  public void addChildLink(String parent,String child)
  {
          if (!childlinks.containsKey(parent))
                childlinks.put(parent,Collections.synchronizedSet(new HashSet()));
          Set to_links = (Set)childlinks.get(parent);
          // Adding the same child twice has no effect because it is a set.
          to_links.add(child);
  }
  
  public void InitializeRedirectLinks()
  {
        BufferedReader redirect_file = null;
        String line;
    
        try {
                redirect_file = new BufferedReader(new FileReader(redirectdb_filename));
                // Each line is "parent<TAB>child". A line with fewer than two fields throws, and
                // the generic catch then ends the whole read.
                while ((line = redirect_file.readLine()) != null)
                {
                        String[] values = line.split("\t");
                        String parent = urlToKey(values[0]);
                        String child = urlToKey(values[1]);
                        addChildLink(parent,child);        
                }
        } catch (FileNotFoundException e) {
           System.out.println("InitializeRedirectLinks() db file not found ");
        } catch (Exception ex) {
                System.out.println("InitializeRedirectLinks() Error ");
                ex.printStackTrace();                        
        }
    
  
  }
  
  // Read linkdump file of all links to an URL and populate the hashtables
  public void ReadLinkDB()
  {

    BufferedReader linkdb = null;
    String line;
    
        
    try {

        // A record starts with a line whose first tab field is the target URL. Inlink lines follow
        // until a blank line, and each inlink's source URL becomes a parent of that target.
        linkdb = new BufferedReader(new FileReader(conf.get("index.project.linkdb", "linkdump/part-00000")));
        do
        {
          String child;
          line = linkdb.readLine();
          if (line != null)
          {
            String[] values = line.split("\t");
	    child = urlToKey(values[0]);
            System.out.println("Child => " + child);
            // inlink lines follow until a blank line; the third field is the linking url
            while ((line = linkdb.readLine()) != null && line.length() > 0)
            {
                values = line.split(" ");

		// Inlink lines with fewer than three space-separated tokens are skipped.
		if (values.length > 2)
                {
		  String parent = urlToKey(values[2]);
                  System.out.println(" Parent => " + parent);

  		  addChildLink(parent,child);        
                }

            }
        }
        } while (line != null);


    } catch (FileNotFoundException e) {
           System.out.println("ReadLinkDB() db file not found ");
    } catch (Exception ex) {
                System.out.println("ReadLinkDB() Error ");
                ex.printStackTrace();                        
    }



  }

  
      
  public void InitializeProjectHashtable() {

    if (is_projects_initialized) 
        return;

    is_projects_initialized = true;
        
    BufferedReader url_file = null;
    String url;
    
    try {
        // First, just get redirects and assign them parent directories
        InitializeRedirectLinks();
        // Redirects and the link dump must be loaded before the project map, because updateLinkDB
        // walks childlinks while the map is read.
        ReadLinkDB();

        url_file = new BufferedReader(
                                      new FileReader(conf.get("index.project.projectmap", "/home/projuser/nitrcproj.txt")));
        
        while ((url = url_file.readLine()) != null)
          {
            String[] values = url.split("\t");
            // Lines with fewer than four tab fields are ignored. Project and module are lowercased
            // and modname is kept as written. A repeated URL overwrites the earlier entry.
            if (values.length > 3)
              {
                String key = urlToKey(values[0]);
                projects.put(key,values[1].toLowerCase());
                modules.put(key,values[2].toLowerCase());
                modnames.put(key,values[3]);
                // a listed url keeps its own project: no propagated depth is below -1
                assignment_depth.put(key,new Integer(-1));
                // Propagate this url's project through the link db
                updateLinkDB(key,0);
              }
          }
        
      } catch (Exception ex) {
            System.out.println("InitializeProjectHashtable() Error ");
            ex.printStackTrace();                        
    }
                
  }


  public Document filter(Document doc, Parse parse, Text url,
                         CrawlDatum datum, Inlinks inlinks)
          throws IndexingException {

    // Loads the tables on the first call. That call needs conf to have been set through setConf.
    if (!is_projects_initialized) InitializeProjectHashtable();

    try {



        String url_key = urlToKey(url.toString());
        if (!projects.containsKey(url_key)) {
System.out.println("INDEXER NOT FOUND: " + url_key);
	  // fall back to the url's host part
	  int loc = url_key.indexOf("/",8);
	  if (loc > 0)
	  {
	    String test_key = urlToKey(url_key.substring(0,loc));
	    if (projects.containsKey(test_key))
            {
              url_key = test_key;
            }
          }
        }

      // Documents that match neither the full key nor the host key are returned without project
      // fields.
      if (!projects.containsKey(url_key)) return doc;
      
      // Stored and untokenized, so a query must match the lowercased project value exactly.
      Field projectField =
        new Field("project",(String)projects.get(url_key),
                  Field.Store.YES,Field.Index.UN_TOKENIZED);
      Field moduleField =
        new Field("module",(String)modules.get(url_key),
                  Field.Store.YES,Field.Index.UN_TOKENIZED);
      Field modnameField =
        new Field("modname",(String)modnames.get(url_key),
                  Field.Store.YES,Field.Index.UN_TOKENIZED);
      doc.add(projectField);
      doc.add(moduleField);
      doc.add(modnameField);
      return doc;
    } catch (Exception ex) {
        // Any error during lookup leaves the document as it was, without failing indexing.
        System.out.println(" filter() ERROR ");
        ex.printStackTrace();          
        return doc;
    }
  }

  /**
   * Supplies the index.project.linkdb and index.project.projectmap paths that are read on the
   * first filter call.
   */
  public void setConf(Configuration conf) {
    this.conf = conf;
  }

  public Configuration getConf() {
    return conf;
  }

}
