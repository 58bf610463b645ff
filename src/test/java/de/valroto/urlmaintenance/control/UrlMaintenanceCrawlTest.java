/*
 * Exercises crawl records through the static UrlMaintenanceController: storing, updating, loading
 * by id or by name within one kind, listing and grouping by name, deleting, and the message keys
 * its DaoException carries. The crawl helper builds and adds a record in one call, and tests call
 * closeSession between writing and reading back. The two last tests pin down which started crawl
 * the getAllStarted lookups return: the one with the latest stop, or null once a searchable crawl
 * of the same kind and name scope stopped later. Records mostly stay in the database after a test,
 * so each test uses crawl names of its own.
 */
package de.valroto.urlmaintenance.control;

import static org.junit.Assert.*;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.model.Crawl;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Crawl records of the URL database (002) through UrlMaintenanceController.
 */
public class UrlMaintenanceCrawlTest {

	/** Later than any real stop time, so these crawls are the newest of the whole table. */
	private static final long FUTURE = 4000000000000L;

	/**
	 * JUnit runs this after every test, also after a failed one, so no test ends with the
	 * controller's session still open.
	 */
	@After
	public void closeSession() {
		UrlMaintenanceController.closeSession();
	}

	/**
	 * Stores a record with the given name, kind (web true, catalog false), start, stop and
	 * searchable values through addCrawl and returns that same object, whose id callers read right
	 * after.
	 */
	private static Crawl crawl(String name, boolean web, long start, long stop, long searchable)
			throws DaoException {
		Crawl crawl = new Crawl();
		crawl.setCrawlName(name);
		crawl.setWeb(Boolean.valueOf(web));
		crawl.setStart(new Long(start));
		crawl.setStop(new Long(stop));
		crawl.setSearchable(new Long(searchable));
		UrlMaintenanceController.addCrawl(crawl);
		return crawl;
	}

	/**
	 * Matches by id with equals, because the arrays come from fresh lookups and boxed Longs
	 * compared with == would test identity; an empty array gives false.
	 */
	private static boolean holds(Crawl[] crawls, Crawl crawl) {
		for (int i = 0; i < crawls.length; i++) {
			if (crawls[i].getId().equals(crawl.getId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void addsUpdatesFindsAndDeletesCrawls() throws Exception {
		Crawl web = crawl("cr-a", true, 10, 0, 0);
		Crawl catalog = crawl("cr-b", false, 10, 0, 0);
		assertTrue(web.getId().longValue() > 0);
		web.setStop(new Long(20));
		UrlMaintenanceController.updateCrawl(web);
		UrlMaintenanceController.closeSession();

		// The test expects the updated stop of 20, not the 0 the record was added with, after the
		// session was closed.
		assertEquals(new Long(20), UrlMaintenanceController.getCrawl(web.getId()).getStop());
		assertEquals(web.getId(), UrlMaintenanceController.getWebCrawlByName("cr-a").getId());
		// Name lookups stay within one kind: cr-a exists only as a web crawl, so the catalog
		// lookup gives null instead of throwing.
		assertNull(UrlMaintenanceController.getCatalogCrawlByName("cr-a"));
		assertEquals(catalog.getId(), UrlMaintenanceController.getCatalogCrawlByName("cr-b").getId());
		assertTrue(holds(UrlMaintenanceController.getAllWebCrawls(), web));
		assertFalse(holds(UrlMaintenanceController.getAllWebCrawls(), catalog));
		assertTrue(holds(UrlMaintenanceController.getAllCatalogCrawls(), catalog));
		// A second web crawl named cr-a, so the by-name map, keyed by crawl name, holds a list of
		// two under cr-a while cr-b still has one.
		crawl("cr-a", true, 30, 0, 0);
		assertEquals(2, ((List) UrlMaintenanceController.getAllWebCrawlsByName().get("cr-a")).size());
		assertEquals(1, ((List) UrlMaintenanceController.getAllCatalogCrawlsByName().get("cr-b")).size());

		UrlMaintenanceController.deleteCrawl(catalog.getId());
		UrlMaintenanceController.closeSession();
		try {
			// After deleting, getCrawl throws with entity.not-exists rather than returning null as
			// the name lookups do.
			UrlMaintenanceController.getCrawl(catalog.getId());
			fail();
		} catch (DaoException e) {
			assertEquals("entity.not-exists", e.getMessage());
		}
	}

	@Test
	public void crawlErrors() throws Exception {
		Crawl crawl = crawl("cr-e", true, 1, 0, 0);
		try {
			// The object already carries an id from the first add, and adding it again is refused
			// with entity.already-exists.
			UrlMaintenanceController.addCrawl(crawl);
			fail();
		} catch (DaoException e) {
			assertEquals("entity.already-exists", e.getMessage());
		}
		try {
			// A null id and an id that no record has fail with different message keys.
			UrlMaintenanceController.deleteCrawl(null);
			fail();
		} catch (DaoException e) {
			assertEquals("entity.try-to-load-with-null-id", e.getMessage());
		}
		try {
			UrlMaintenanceController.deleteCrawl(new Long(-7));
			fail();
		} catch (DaoException e) {
			assertEquals("entity.not-exists", e.getMessage());
		}
	}

	@Test
	public void lastStartedCrawlByName() throws Exception {
		// Three cr-r web crawls with stops 100, 0 and 90: the one with stop 100 wins although the
		// second started later, so the pick goes by stop; all three are web, so the catalog lookup
		// gives null.
		Crawl stopped = crawl("cr-r", true, 1, 100, 0);
		crawl("cr-r", true, 5, 0, 0);
		crawl("cr-r", true, 1, 90, 0);
		assertEquals(stopped.getId(), UrlMaintenanceController.getAllStartedWebCrawls("cr-r").getId());
		assertNull(UrlMaintenanceController.getAllStartedCatalogCrawls("cr-r"));

		// a searchable crawl that stopped later hides it, one that stopped at the same time not
		Crawl online = crawl("cr-r", true, 1, 120, 130);
		assertNull(UrlMaintenanceController.getAllStartedWebCrawls("cr-r"));
		online.setStop(new Long(100));
		UrlMaintenanceController.updateCrawl(online);
		// Now the searchable crawl and the first one both stopped at 100, and the test expects the
		// first one's id, not the searchable one's.
		assertEquals(stopped.getId(), UrlMaintenanceController.getAllStartedWebCrawls("cr-r").getId());
		// a searchable crawl of another name does not count
		crawl("cr-other", true, 1, 500, 600);
		assertEquals(stopped.getId(), UrlMaintenanceController.getAllStartedWebCrawls("cr-r").getId());

		// Two catalog crawls of one name with stops 100 and 110: the one with the later stop is
		// returned.
		crawl("cr-c", false, 1, 100, 0);
		Crawl catalog = crawl("cr-c", false, 1, 110, 0);
		assertEquals(catalog.getId(), UrlMaintenanceController.getAllStartedCatalogCrawls("cr-c").getId());
	}

	@Test
	public void lastStartedCrawlOfAll() throws Exception {
		// Without a name the lookup spans every crawl of a kind, which is why these stop at
		// FUTURE; the finally block deletes them so they do not stay the newest crawls of the
		// table.
		Crawl web = crawl("cr-all", true, 1, FUTURE, 0);
		Crawl catalog = crawl("cr-all", false, 1, FUTURE, 0);
		Crawl online = null;
		try {
			assertEquals(web.getId(), UrlMaintenanceController.getAllStartedWebCrawls().getId());
			assertEquals(catalog.getId(), UrlMaintenanceController.getAllStartedCatalogCrawls().getId());
			// A searchable web crawl stopping after both FUTURE records makes the web lookup null
			// while the catalog result stays, so only crawls of the same kind count.
			online = crawl("cr-all2", true, 1, FUTURE + 1, FUTURE + 2);
			assertNull(UrlMaintenanceController.getAllStartedWebCrawls());
			assertEquals(catalog.getId(), UrlMaintenanceController.getAllStartedCatalogCrawls().getId());
		} finally {
			UrlMaintenanceController.deleteCrawl(web.getId());
			UrlMaintenanceController.deleteCrawl(catalog.getId());
			// online is still null if an earlier assertion or adding it failed.
			if (online != null) {
				UrlMaintenanceController.deleteCrawl(online.getId());
			}
		}
	}
}
