/*
 * Starts an embedded Tomcat55 on a free port over a conf folder with an empty users file and a
 * web.xml mapping the default servlet to /, so plain files of a context folder are served. The
 * test then checks the root context, that only the local host's address is bound, registering and
 * unregistering a context, and root context attributes. freePort and get are also used by
 * SearchServletTest.
 */
package net.alroto.vicaya.launch;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

public class Tomcat55Test {

  /**
   * Binding port 0 lets the system choose a free port; the socket is closed before returning so
   * Tomcat can bind that port.
   */
  public static int freePort() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    return port;
  }

  /**
   * Gives "HTTP " and the code instead of the body for any status but 200, so callers assert on
   * text alone; the \A delimiter makes Scanner return the whole stream as one token.
   */
  public static String get(String url) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    if (connection.getResponseCode() != 200) {
      return "HTTP " + connection.getResponseCode();
    }
    InputStream in = connection.getInputStream();
    String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    in.close();
    return body;
  }

  @Test
  public void servesRootAndRegisteredContextsOnLocalhost() throws Exception {
    File base = new File("target/tomcat-test");
    File root = new File(base, "root");
    File app = new File(base, "app");
    root.mkdirs();
    app.mkdirs();
    write(new File(root, "hello.txt"), "root page");
    write(new File(app, "hello.txt"), "app page");
    new File(base, "conf").mkdirs();
    write(new File(base, "conf/tomcat-users.xml"), "<tomcat-users/>");
    write(new File(base, "conf/web.xml"), "<web-app><servlet><servlet-name>default</servlet-name>"
        + "<servlet-class>org.apache.catalina.servlets.DefaultServlet</servlet-class></servlet>"
        + "<servlet-mapping><servlet-name>default</servlet-name><url-pattern>/</url-pattern>"
        + "</servlet-mapping></web-app>");

    // initEngine, initRootContext and startTomcat are called in this order, as in
    // SearchServletTest.
    Tomcat55 tomcat = new Tomcat55();
    tomcat.initEngine(base.getAbsolutePath(), base.getAbsolutePath(), base.getAbsolutePath());
    tomcat.initRootContext(root.getAbsolutePath());
    int port = freePort();
    tomcat.startTomcat(port);
    try {
      assertEquals("root page", get("http://localhost:" + port + "/hello.txt"));
      // bound to the local host's address only, so another loopback address is refused
      try {
        get("http://127.0.0.2:" + port + "/hello.txt");
        fail("served on every interface");
      } catch (ConnectException expected) {
      }

      tomcat.registerWAR("/app", app.getAbsolutePath());
      assertEquals("app page", get("http://localhost:" + port + "/app/hello.txt"));
      tomcat.unregisterWAR("/app");
      try {
        // The second unregister must throw, and its message must name the context path.
        tomcat.unregisterWAR("/app");
        fail("a second unregister names a missing context");
      } catch (Exception expected) {
        assertTrue(expected.getMessage().contains("/app"));
      }

      tomcat.setRootContextAttribute("greeting", "hi");
      assertEquals("hi", tomcat.getRootContextAttribute("greeting"));
      tomcat.removeRootContextAttribute("greeting");
      assertNull(tomcat.getRootContextAttribute("greeting"));
    } finally {
      // Stopping in finally frees the port and Tomcat's threads even when an assertion fails.
      tomcat.stopTomcat();
    }
  }

  static void write(File file, String text) throws Exception {
    FileWriter out = new FileWriter(file);
    out.write(text);
    out.close();
  }
}
