/*
 * ContextMap maps context paths to directory paths and rewrites a directory's prefix by registered
 * conversions when read through get, while getRelative returns the stored text. The tests expect
 * "/" and "" to name the same root entry, getPathList to put the root first with a null context
 * path, clear to keep conversions, and putAll to throw.
 */
package net.alroto.vicaya.launch;

import static org.junit.Assert.*;

import java.util.LinkedList;

import org.junit.Test;

public class ContextMapTest {

  @Test
  public void rootKeysFoldAndConversionsRewritePrefixes() {
    ContextMap map = new ContextMap();
    map.put("/", "apps/root");
    map.put("/docs", "apps/docs");
    map.putConversion("apps/", "/opt/apps/");
    // The root was put under "/" and is read back under the empty key, without conversion.
    assertEquals("apps/root", map.getRelative(""));
    assertEquals("/opt/apps/root", map.getRootContextPath());
    assertEquals("/opt/apps/docs", map.get("/docs"));
    assertNull(map.get("/none"));
    // a null dir path only reads the mapping
    assertEquals("apps/docs", map.put("/docs", null));
    // the root comes first and is listed once
    LinkedList list = map.getPathList();
    assertEquals(2, list.size());
    assertNull(((String[]) list.getFirst())[0]);
    assertEquals("/opt/apps/root", ((String[]) list.getFirst())[1]);
  }

  @Test
  public void clearKeepsConversionsAndPutAllIsRefused() {
    ContextMap map = new ContextMap();
    map.putConversion("a/", "b/");
    map.put("/x", "a/x");
    map.clear();
    assertTrue(map.isEmpty());
    map.put("/x", "a/y");
    assertEquals("b/y", map.get("/x"));
    assertNull(map.putConversion(null, "c"));
    try {
      map.putAll(new java.util.HashMap());
      fail();
    } catch (RuntimeException expected) {
    }
  }
}
