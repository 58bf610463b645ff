/*
 * Maps URL context paths to directory paths and rewrites those directories on lookup. put stores a
 * relative directory for each URL path, and get applies the first matching prefix from a separate
 * conversion table to turn it into an absolute one. The root URL path (null, "" or "/") is stored
 * under the null key by put, get and remove. The Map interface methods delegate to the internal
 * map, except putAll, which always throws.
 */
package net.alroto.vicaya.launch;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ContextMap implements Map {
    private HashMap conversionMap = null;
    private HashMap internalMap   = null;

    public ContextMap() {
        this.internalMap       = new HashMap();
        this.conversionMap     = new HashMap();
    }

    /**
     * Conversions are kept apart from the path entries, and clear does not empty them; a null
     * search or replace is ignored and returns null.
     */
    public String putConversion(String search, String replace) {
        if(search == null || replace == null ) return null;
        return (String) this.conversionMap.put(search,replace);
    }

    /**
     * A null dirPath turns this into a lookup: the current entry is returned and nothing is
     * stored.
     */
    public String put(String urlPath, String dirPath) {
        if( (urlPath == null) || ("".equals(urlPath)) || ("/".equals(urlPath)) ) urlPath = null;

        if(dirPath ==  null) return (String) this.internalMap.get(urlPath);

        return (String) this.internalMap.put(urlPath, dirPath);
    }

    public Object put(Object key, Object value) {
        return put( (String) key, (String) value);
    }

    public String getRelative(String urlPath) {
        if( (urlPath == null) || ("".equals(urlPath)) || ("/".equals(urlPath)) ) urlPath = null;

        return (String) this.internalMap.get(urlPath);
    }

    /**
     * Example: with conversion "base/" to "/srv/base/" and entry "/docs" to "base/docs",
     * get("/docs") returns "/srv/base/docs". With no matching prefix the relative path is returned
     * unchanged; if several prefixes match, the one taken depends on HashMap iteration order.
     */
    public String get(String urlPath) {
        final String dirPath = getRelative(urlPath);
        if(dirPath == null) return null;

        Iterator isearch = this.conversionMap.keySet().iterator();
        String search   = null;
        String replace  = null;
        String absDirPath = dirPath;
        while(isearch.hasNext()) {
            search = (String) isearch.next();
            if(dirPath.startsWith(search)) {
                replace = (String) this.conversionMap.get(search);
                absDirPath = replace + dirPath.substring(search.length());
                break;
            }
        }

        return absDirPath;
    }

    public Object get(Object key) { return this.get((String) key); }

    public String getRootContextPath() { return this.get(null); }

    /**
     * The root entry, if present, goes first with a null URL path; the loop then skips the null
     * key, so the root is not listed twice. Each element is a two-item array of URL path and
     * directory.
     */
    private LinkedList getPathListRelativeOrAbsolute(boolean relative) {
        final LinkedList list = new LinkedList();
        String urlPath = null;
        String dirPath = (relative ? getRelative(null) : get(null));
        String[] pathSet = null;

        if(dirPath != null) {
            pathSet = new String[] { urlPath, dirPath };
            list.add(pathSet);
        }

        final Iterator c = keySet().iterator();
        while(c.hasNext() ) {
            urlPath = (String) c.next();
            dirPath = null;
            if(urlPath != null) dirPath = (relative ? getRelative(urlPath) : get(urlPath));

            if(dirPath != null) {
                pathSet = new String[] { urlPath, dirPath };
                list.add(pathSet);
            }
        }

        return list;
    }

    public LinkedList getPathListRelative() { return getPathListRelativeOrAbsolute(true); }
    public LinkedList getPathList()     { return getPathListRelativeOrAbsolute(false); }

    public String remove(String urlPath) {
        if( (urlPath == null) || ("".equals(urlPath)) || ("/".equals(urlPath)) ) urlPath = null;
        return (String) this.internalMap.remove(urlPath);
    }

    public Object remove(Object key) {
        return remove( (String) key);
    }

    public void clear() { this.internalMap.clear(); }

    /**
     * Unlike put, get and remove, this uses the key as given, so "/" or "" is not mapped to the
     * root's null key.
     */
    public boolean containsKey(Object key) {
        return this.internalMap.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return this.internalMap.containsValue(value);
    }

    public Set entrySet() {
        return this.internalMap.entrySet();
    }

    public boolean isEmpty() {
        return this.internalMap.isEmpty();
    }

    public Set keySet() {
        return this.internalMap.keySet();
    }

    public void putAll(Map t) {
        throw new RuntimeException("putAll not allowed at this time");
    }

    public int size() {
        return this.internalMap.size();
    }

    public Collection values() {
        return this.internalMap.values();
    }

} // ContextMap
