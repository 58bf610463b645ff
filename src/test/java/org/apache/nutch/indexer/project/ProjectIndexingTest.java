/*
 * Tests ProjectIndexingFilter, which sets project, module and modname fields from three sources: a
 * project map file, a dumped link database and a redirect file. The filter keeps its tables in
 * static fields that load once. setUp therefore clears them and resets the loaded flag before
 * every test, writes fresh map and link-dump files, and points a new configuration at them. Map
 * lines are tab-separated: URL prefix, project, module, module name. The link dump lists each page
 * followed by the pages that link to it.
 */
package org.apache.nutch.indexer.project;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectIndexingTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private ProjectIndexingFilter filter;

  @Before
  public void setUp() throws Exception {
    // the project tables are static, loaded once: start them afresh
    ProjectIndexingFilter.is_projects_initialized = false;
    ProjectIndexingFilter.projects.clear();
    ProjectIndexingFilter.modules.clear();
    ProjectIndexingFilter.modnames.clear();
    ProjectIndexingFilter.assignment_depth.clear();
    ProjectIndexingFilter.childlinks.clear();
    // The redirect file path is a static field, set to a file in this test's folder; a test that
    // needs redirects writes that file before its first filter call.
    ProjectIndexingFilter.redirectdb_filename = new File(tmp.getRoot(), "redirects.txt").getPath();
    File map = tmp.newFile("projectmap.txt");
    // The middle line has too few columns and must not break loading; the last line maps a whole
    // host, written without a trailing slash.
    Files.write(map.toPath(), ("http://site.org/brain/\tNeuro\tImaging\tImaging Tools\n"
        + "too short\tline\n" + "http://host.org\tHost\tAll\tWhole Host\n").getBytes("UTF-8"));
    File linkdb = tmp.newFile("linkdump.txt");
    // a page, then the pages linking to it, ended by a blank line
    Files.write(linkdb.toPath(), ("http://site.org/tools/viewer.html\tInlinks:\n"
        + " fromUrl: http://site.org/brain anchor: viewer\n\n"
        + "http://site.org/tools/manual.html\tInlinks:\n"
        + " fromUrl: http://site.org/tools/viewer.html anchor: manual\n\n").getBytes("UTF-8"));
    Configuration conf = new Configuration();
    conf.set("index.project.projectmap", map.getPath());
    conf.set("index.project.linkdb", linkdb.getPath());
    filter = new ProjectIndexingFilter();
    filter.setConf(conf);
  }

  private Document filter(String url) throws Exception {
    return filter.filter(new Document(), null, new Text(url), null, null);
  }

  @Test
  public void addsProjectFieldsFromTheMapAndTheLinkDb() throws Exception {
    // The URL differs from the map entry in case and in the missing trailing slash, yet still
    // matches. Project and module come lowercased, and modname keeps its case.
    Document doc = filter("http://site.org/Brain");
    assertEquals("neuro", doc.get("project"));
    assertEquals("imaging", doc.get("module"));
    assertEquals("Imaging Tools", doc.get("modname"));
    // linked from a mapped page, and from a page linked from it
    assertEquals("neuro", filter("http://site.org/tools/viewer.html").get("project"));
    // manual.html is two link steps from the mapped page, and the trailing slash on the queried
    // URL does not stop the match.
    assertEquals("imaging", filter("http://site.org/tools/manual.html/").get("module"));
  }

  @Test
  public void fallsBackToTheHostAndElseLeavesTheDocument() throws Exception {
    // This URL matches only by host; the next host appears in no table, so no project field is
    // added.
    assertEquals("host", filter("http://host.org/any/page.html").get("project"));
    assertNull(filter("http://other.org/page.html").get("project"));
  }

  @Test
  public void aListedPageKeepsItsProjectWhenALaterListedPageLinksToIt() throws Exception {
    // Rewriting the map works because setUp cleared the loaded tables, so this content is what the
    // first filter call reads.
    Files.write(new File(tmp.getRoot(), "projectmap.txt").toPath(),
        ("http://site.org/tools/viewer.html\tViewer\tDisplay\tViewer App\n"
        + "http://site.org/brain/\tNeuro\tImaging\tImaging Tools\n").getBytes("UTF-8"));
    Document doc = filter("http://site.org/tools/viewer.html");
    assertEquals("viewer", doc.get("project"));
    assertEquals("display", doc.get("module"));
    assertEquals("Viewer App", doc.get("modname"));
    // manual.html is linked from viewer.html, so it takes viewer rather than neuro.
    assertEquals("viewer", filter("http://site.org/tools/manual.html").get("project"));
  }

  @Test
  public void redirectsPassTheProjectOn() throws Exception {
    // A redirect line holds a source URL and its target, tab-separated; the target gets the
    // source's project.
    Files.write(new File(ProjectIndexingFilter.redirectdb_filename).toPath(),
        "http://site.org/brain\thttp://site.org/moved/\n".getBytes("UTF-8"));
    assertEquals("neuro", filter("http://site.org/moved").get("project"));
  }
}
