/*
 * Wraps an embedded Tomcat server with one localhost host, a root web context and any number of
 * further contexts. Calls must follow an order: initEngine builds the server, engine and host that
 * every other method uses, and initRootContext must come before the root-context attribute,
 * reload, remove and add methods. Contexts are attached to the host, then startTomcat adds the
 * engine and an HTTP connector and starts the server; stopTomcat stops it.
 */
package net.alroto.vicaya.launch;

import java.net.InetAddress;

import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.Session;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.realm.MemoryRealm;
import org.apache.catalina.startup.Embedded;
import org.apache.tomcat.util.IntrospectionUtils;

public class Tomcat55 {
    private Embedded embedded = null;
    private Host     host     = null;
    private Engine   engine   = null;
    private Context  rootcontext;

    private String dirLocalhostWebapps = null;

    /**
     * Sets the attribute on every live session of the root context. Any exception, for example
     * before initRootContext or with no manager, is swallowed, so the call then does nothing.
     */
    public void setRootContextSessionAttribute(String name, Object obj) {
	try {
	    final Session[] sessions = this.rootcontext.getManager().findSessions();
	    final int size = sessions.length;
	    for(int i = 0; i < size; i++) {
		sessions[i].getSession().setAttribute(name, obj);
	    }
	} catch(Exception x) {
	    //ignore
	}
    }

    public Object getRootContextAttribute(String name) {
        return this.rootcontext.getServletContext().getAttribute(name);
    }

    public void setRootContextAttribute(String name, Object obj) {
        this.rootcontext.getServletContext().setAttribute(name, obj);
    }

    public void removeRootContextAttribute(String name) {
	this.rootcontext.getServletContext().removeAttribute(name);
    }

    public void initEngine(String dirHome, String dirBase, String dirWebapps) throws Exception {
        // Create an embedded server
        this.embedded = new Embedded();
        this.embedded.setCatalinaHome(dirHome);
	this.embedded.setCatalinaBase(dirBase);

        final MemoryRealm memRealm = new MemoryRealm();
        this.embedded.setRealm(memRealm);

        // Create an engine
        this.engine = this.embedded.createEngine();

        // The default host name must match the name of the host created below, or requests whose
        // Host header matches no host find none to serve them.
        this.engine.setDefaultHost("localhost");

        // Create a host
        this.host = this.embedded.createHost("localhost", dirWebapps);
        this.engine.addChild(host);

    }

    public void initRootContext(String dirPath) {
        // An empty path makes this the root context, served at "/"; it is not reloadable and
        // serves index.jsp when a directory is requested.
        this.rootcontext = this.embedded.createContext("" , dirPath);
        this.rootcontext.setReloadable(false);
        this.rootcontext.addWelcomeFile("index.jsp");
        this.host.addChild(this.rootcontext);
    }

    /**
     * Unlike the root context and registerWAR, reloadability is left at Tomcat's default here; the
     * privileged flag is passed straight to Tomcat.
     */
    public void initContext(String urlPath, String dirPath, boolean privilaged) {
        final Context appCtx = this.embedded.createContext(urlPath, dirPath);
        appCtx.setPrivileged(privilaged);
        this.host.addChild(appCtx);
    }

    public void startTomcat(int port) throws Exception {
        // Add engine
        this.embedded.addEngine(this.engine);

        String addr = null;
        Connector connector = null;
        InetAddress address = null;
        try {
            // bind to the local host address on the specified port
            connector = new Connector();
            connector.setSecure(false);

            // The port goes in as a string property, before the address lookup, so a failed lookup
            // leaves it set. Errors here are printed and startup continues.
            IntrospectionUtils.setProperty(connector, "port", ""+port);

            // Binds to the local host address (its IP) rather than all interfaces. If the lookup
            // fails, the address property is left unset.
            address = InetAddress.getLocalHost();
            if(address != null) {
                addr = address.getHostAddress();
                IntrospectionUtils.setProperty(connector, "address", ""+addr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With lookups off, remote clients are reported by IP address, without a DNS query for
        // each request.
        connector.setEnableLookups(false);
        // Query strings are read as UTF-8, so Indian-language queries reach the servlets intact.
        connector.setURIEncoding("UTF-8");
        this.embedded.addConnector(connector);

        this.embedded.start();
    }

    public void reloadRoot() { this.rootcontext.reload(); }

    /**
     * The same Context object is detached and reattached, so its path, directory and settings are
     * kept across a removeRoot/addRoot pair.
     */
    public void removeRoot() { this.host.removeChild(this.rootcontext); }
    public void addRoot() { this.host.addChild(this.rootcontext); }

    public void stopTomcat() throws Exception {
        this.embedded.stop();
    }

    public void registerWAR(String contextPath, String absolutePath) throws Exception {
        final Context context = this.embedded.createContext(contextPath, absolutePath);
        context.setReloadable(false);
        this.host.addChild(context);
    }

    public void unregisterWAR(String contextPath) throws Exception {
        // The child is found by the path it was registered with; an unknown path raises an
        // Exception naming that path rather than returning quietly.
        final Context context = (Context) this.host.findChild(contextPath);
        if(context != null)
            this.embedded.removeContext(context);
        else
            throw new Exception("Context does not exist for named path : " + contextPath);
    }

} // Tomcat55
