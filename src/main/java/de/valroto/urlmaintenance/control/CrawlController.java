/*
 * Reads and writes Crawl records through the Persistence singleton and splits lookups by the web
 * property into web crawls (true) and catalog crawls (false). Query methods build maps of property
 * name to value and pass them to findObjects, which turns them into equal and not-equal criteria.
 * The getAllStarted methods pick the most recently stopped crawl that has a start and a stop but
 * is not searchable, unless a searchable crawl of the same kind stopped later. Queries run on the
 * calling thread's Hibernate session, which stays open until closeSession.
 */
package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.ExceptionMessages;
import de.valroto.urlmaintenance.model.Crawl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.hibernate.criterion.Order;

/**
 * Implements the CrawlController.
 * 
 */
class CrawlController extends AbstractController {

  /**
   * Used by the by-name lookups to report duplicate crawl names.
   */
  private static final Logger LOG = Logger.getLogger(CrawlController.class.getName());

  /**
   * A null id skips the existence check and goes straight to the save. A set id that already
   * exists throws ENTITY_ALREADY_EXISTS before anything is written.
   */
  public static void addCrawl(Crawl crawl) throws DaoException {
    if (null != crawl.getId()) {
      if (Persistence.getInstance().existsObject(Crawl.class, crawl.getId())) {
        throw new DaoException(ExceptionMessages.CONTROLLER.ENTITY_ALREADY_EXISTS);
      }
    }
    Persistence.getInstance().saveOrUpdate(crawl, Persistence.SAVE);
  }

  /**
   * getCrawl throws a DaoException for a null or unknown id, so delete is only reached with a
   * loaded crawl.
   */
  public static void deleteCrawl(Serializable crawlId) throws DaoException {
    Crawl crawl = getCrawl(crawlId);
    Persistence.getInstance().delete(crawl);
  }

  public static Crawl getCrawl(Serializable crawlId) throws DaoException {
    return (Crawl) Persistence.getInstance().load(Crawl.class, crawlId, true);
  }

  /**
   * The load runs without the must-exist flag, so an unknown id gives false instead of an
   * exception.
   */
  public static boolean existsCrawl(Serializable crawlId) throws DaoException {
    return Persistence.getInstance().load(Crawl.class, crawlId, false) != null ? true : false;
  }

  /**
   * Unfiltered load of every crawl. An empty table gives an empty array.
   */
  public static Crawl[] getAllCrawls() throws DaoException {
    List list = Persistence.getInstance().loadAll(Crawl.class);
    return (Crawl[]) list.toArray(new Crawl[list.size()]);
  }

  /**
   * The key "web" must match the mapped property name, because findObjects passes it to the
   * criteria unchanged.
   */
  public static Crawl[] getAllWebCrawls() throws DaoException {
    Map map = new HashMap();
    map.put("web", Boolean.TRUE);
    List list = findObjects(Crawl.class, map);
    return (Crawl[]) list.toArray(new Crawl[list.size()]);
  }

  /**
   * Returns the latest started and stopped web crawl that is not yet
   * searchable, or null if a searchable crawl stopped later.
   */
  public static Crawl getAllStartedWebCrawls() throws DaoException {
    // A candidate must have searchable equal to 0 and non-zero start and stop values.
    Map equalsMap = new HashMap();
    equalsMap.put("searchable", new Long(0));
    equalsMap.put("web", Boolean.TRUE);
    Map notEqualsMap = new HashMap();
    notEqualsMap.put("start", new Long(0));
    notEqualsMap.put("stop", new Long(0));

    // The second query finds crawls of the same kind whose searchable value is non-zero, to
    // compare against the candidate.
    Map equalsSearchable = new HashMap();
    equalsSearchable.put("web", Boolean.TRUE);
    Map notEqualsSearchable = new HashMap();
    notEqualsSearchable.put("searchable", new Long(0));
    notEqualsSearchable.put("start", new Long(0));
    notEqualsSearchable.put("stop", new Long(0));
    List searchable = findObjects(Crawl.class, equalsSearchable, notEqualsSearchable, Order.desc("stop"));

    // Both lists are sorted by stop descending, so index 0 holds the latest stop.
    List list = findObjects(Crawl.class, equalsMap, notEqualsMap, Order.desc("stop"));
    Crawl crawl = null;
    if (!list.isEmpty()) {
      crawl = (Crawl) list.get(0);
      if (!searchable.isEmpty()) {
        Crawl searchableCrawl = (Crawl) searchable.get(0);
        // For example, a candidate stopped at 300 and a newest searchable crawl stopped at 500
        // give null. At 200 or 300 the candidate is returned, because the comparison is strict.
        if (searchableCrawl.getStop() > crawl.getStop())
          return null;
      }
    }
    return crawl;
  }

  public static Crawl[] getAllCatalogCrawls() throws DaoException {
    Map map = new HashMap();
    map.put("web", Boolean.FALSE);
    List list = findObjects(Crawl.class, map);
    return (Crawl[]) list.toArray(new Crawl[list.size()]);
  }

  /**
   * Returns the latest started and stopped catalog crawl that is not yet
   * searchable, or null if a searchable crawl stopped later.
   */
  public static Crawl getAllStartedCatalogCrawls() throws DaoException {
    // This is the same selection as the web variant, with web equal to false in both queries.
    Map equalsMap = new HashMap();
    equalsMap.put("searchable", new Long(0));
    equalsMap.put("web", Boolean.FALSE);
    Map notEqualsMap = new HashMap();
    notEqualsMap.put("start", new Long(0));
    notEqualsMap.put("stop", new Long(0));

    Map equalsSearchable = new HashMap();
    equalsSearchable.put("web", Boolean.FALSE);
    Map notEqualsSearchable = new HashMap();
    notEqualsSearchable.put("searchable", new Long(0));
    notEqualsSearchable.put("start", new Long(0));
    notEqualsSearchable.put("stop", new Long(0));
    List searchable = findObjects(Crawl.class, equalsSearchable, notEqualsSearchable, Order.desc("stop"));

    List list = findObjects(Crawl.class, equalsMap, notEqualsMap, Order.desc("stop"));
    Crawl crawl = null;
    if (!list.isEmpty()) {
      crawl = (Crawl) list.get(0);
      if (!searchable.isEmpty()) {
        Crawl searchableCrawl = (Crawl) searchable.get(0);
        if (searchableCrawl.getStop() > crawl.getStop())
          return null;
      }
    }
    return crawl;
  }

  /**
   * Runs in its own committed transaction. UPDATE mode calls session.update.
   */
  public static void updateCrawl(Crawl crawl) throws DaoException {
    Persistence.getInstance().saveOrUpdate(crawl, Persistence.UPDATE);
  }

  /**
   * Flushes and closes this thread's session, and the next Persistence call opens a fresh one.
   */
  public static void closeSession() {
    Persistence.getInstance().closeSession();
  }

  /**
   * Groups only the catalog crawls, those with web false.
   */
  public static Map getAllCatalogCrawlsByName() throws DaoException {
    Crawl[] allCatalogCrawls = getAllCatalogCrawls();
    return groupCrawls(allCatalogCrawls);
  }

  public static Map getAllWebCrawlsByName() throws DaoException {
    Crawl[] allWebCrawls = getAllWebCrawls();
    return groupCrawls(allWebCrawls);
  }

  /**
   * Groups the given crawls into lists keyed by crawl name.
   */
  private static Map groupCrawls(Crawl[] allCrawls) {
    // For example, crawls named A, B, A give {A=[first, third], B=[second]}, and each list keeps
    // the input order.
    Map map = new HashMap();
    for (int i = 0; i < allCrawls.length; i++) {
      Crawl crawl = allCrawls[i];
      String crawlName = crawl.getCrawlName();
      // HashMap accepts a null key, so crawls without a name are grouped under null.
      if (!map.containsKey(crawlName)) {
        map.put(crawl.getCrawlName(), new ArrayList());
      }
      List list = (List) map.get(crawlName);
      list.add(crawl);
    }
    return map;
  }

  /**
   * Same rule as the no-argument variant, but both queries also filter on crawlName, so only a
   * later searchable crawl with that name suppresses the result.
   */
  public static Crawl getAllStartedWebCrawls(String crawlName) {
    Map equalsMap = new HashMap();
    equalsMap.put("searchable", new Long(0));
    equalsMap.put("web", Boolean.TRUE);
    equalsMap.put("crawlName", crawlName);
    Map notEqualsMap = new HashMap();
    notEqualsMap.put("start", new Long(0));
    notEqualsMap.put("stop", new Long(0));

    Map equalsSearchable = new HashMap();
    equalsSearchable.put("web", Boolean.TRUE);
    equalsSearchable.put("crawlName", crawlName);
    Map notEqualsSearchable = new HashMap();
    notEqualsSearchable.put("searchable", new Long(0));
    notEqualsSearchable.put("start", new Long(0));
    notEqualsSearchable.put("stop", new Long(0));
    List searchable = findObjects(Crawl.class, equalsSearchable, notEqualsSearchable, Order.desc("stop"));

    List list = findObjects(Crawl.class, equalsMap, notEqualsMap, Order.desc("stop"));
    Crawl crawl = null;
    if (!list.isEmpty()) {
      crawl = (Crawl) list.get(0);
      if (!searchable.isEmpty()) {
        Crawl searchableCrawl = (Crawl) searchable.get(0);
        if (searchableCrawl.getStop() > crawl.getStop())
          return null;
      }
    }
    return crawl;
  }

  /**
   * Same rule as the no-argument catalog variant, restricted to one crawl name in both queries.
   */
  public static Crawl getAllStartedCatalogCrawls(String crawlName) {
    Map equalsMap = new HashMap();
    equalsMap.put("searchable", new Long(0));
    equalsMap.put("web", Boolean.FALSE);
    equalsMap.put("crawlName", crawlName);
    Map notEqualsMap = new HashMap();
    notEqualsMap.put("start", new Long(0));
    notEqualsMap.put("stop", new Long(0));

    Map equalsSearchable = new HashMap();
    equalsSearchable.put("web", Boolean.FALSE);
    equalsSearchable.put("crawlName", crawlName);
    Map notEqualsSearchable = new HashMap();
    notEqualsSearchable.put("searchable", new Long(0));
    notEqualsSearchable.put("start", new Long(0));
    notEqualsSearchable.put("stop", new Long(0));
    List searchable = findObjects(Crawl.class, equalsSearchable, notEqualsSearchable, Order.desc("stop"));

    List list = findObjects(Crawl.class, equalsMap, notEqualsMap, Order.desc("stop"));
    Crawl crawl = null;
    if (!list.isEmpty()) {
      crawl = (Crawl) list.get(0);
      if (!searchable.isEmpty()) {
        Crawl searchableCrawl = (Crawl) searchable.get(0);
        if (searchableCrawl.getStop() > crawl.getStop())
          return null;
      }
    }
    return crawl;
  }

  /**
   * The query has no order, so with duplicates the returned crawl is whichever the database lists
   * first. Duplicates are logged, not rejected.
   */
  public static Crawl getWebCrawlByName(String crawlName) {
    Map equalsMap = new HashMap();
    equalsMap.put("web", Boolean.TRUE);
    equalsMap.put("crawlName", crawlName);

    List list = findObjects(Crawl.class, equalsMap);
    if (list.size() > 1) {
      LOG.warning("more than one crawl found for crawl name: " + crawlName + ": " + list);
    }
    return list.size() == 0 ? null : (Crawl) list.get(0);
  }

  /**
   * Returns null when no catalog crawl has this name, and logs a warning if several match.
   */
  public static Crawl getCatalogCrawlByName(String crawlName) {
    Map equalsMap = new HashMap();
    equalsMap.put("web", Boolean.FALSE);
    equalsMap.put("crawlName", crawlName);
    List list = findObjects(Crawl.class, equalsMap);
    if (list.size() > 1) {
      LOG.warning("more than one crawl found for crawl name: " + crawlName + ": " + list);
    }
    return list.size() == 0 ? null : (Crawl) list.get(0);
  }
}
