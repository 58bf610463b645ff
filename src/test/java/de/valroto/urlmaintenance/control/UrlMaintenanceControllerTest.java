/*
 * Tests UrlMaintenanceController's static API for partners, providers, URLs and metadata. Each
 * test uses its own id prefix (pa, pe, pu, pd, pm, pl, pp, pr), so data left by the other tests
 * does not collide with it. Writes are followed by closeSession, so the reads after it come from a
 * new session and see only what was flushed. Failures arrive as DaoException whose message is a
 * bundle key, sometimes followed by ": " and the entity it names.
 */
package de.valroto.urlmaintenance.control;

import static org.junit.Assert.*;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.model.Metadata;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Test;

/**
 * The URL database (002) through UrlMaintenanceController, on the in-memory database the test
 * run names in hibernate.connection.url.
 */
public class UrlMaintenanceControllerTest {

	/**
	 * Runs after every test, also one that failed midway, so an open session and its pending
	 * changes do not carry into the next test.
	 */
	@After
	public void closeSession() {
		UrlMaintenanceController.closeSession();
	}

	/**
	 * The partner is created first because createProvider names it by id; afterwards the
	 * partner-provider binding exists, which partnerAndProviderErrors relies on.
	 */
	private static void partnerWithProvider(String partnerId, String providerId) throws DaoException {
		UrlMaintenanceController.createPartner(new Partner(partnerId, "d"));
		UrlMaintenanceController.createProvider(partnerId, new Provider(providerId, "d"));
	}

	/**
	 * Returns the same object that was stored, so its getId() gives the id that createUrl
	 * assigned.
	 */
	private static Url url(String providerId, String name, int typ, int bwTyp) throws DaoException {
		Url url = new Url(name, typ, bwTyp);
		UrlMaintenanceController.createUrl(providerId, url);
		return url;
	}

	/**
	 * The controller puts the key itself in the message, with ": " and the offending entity
	 * appended for some keys.
	 */
	private static void assertDao(String key, DaoException e) {
		assertEquals(key, e.getMessage());
	}

	/**
	 * Matches by id instead of by reference, so an instance loaded in another session still counts
	 * as present.
	 */
	private static boolean holds(Url[] urls, Url url) {
		for (int i = 0; i < urls.length; i++) {
			if (urls[i].getId().equals(url.getId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void createsAndFindsPartnersAndProviders() throws Exception {
		partnerWithProvider("pa", "pa-prov");
		// Flushes the creations; everything below reads through a new session.
		UrlMaintenanceController.closeSession();

		assertTrue(UrlMaintenanceController.existsPartner("pa"));
		assertFalse(UrlMaintenanceController.existsPartner("pa-none"));
		assertTrue(UrlMaintenanceController.existsProvider("pa-prov"));
		Provider provider = UrlMaintenanceController.getProvider("pa-prov");
		assertEquals("pa", provider.getPartner().getId());
		assertEquals(1, UrlMaintenanceController.getPartner("pa").getProviders().size());
		assertTrue(UrlMaintenanceController.existsPartnerProviderBinding("pa", "pa-prov"));
		boolean listed = false;
		Provider[] all = UrlMaintenanceController.getAllProvider();
		for (int i = 0; i < all.length; i++) {
			listed |= "pa-prov".equals(all[i].getId());
		}
		assertTrue(listed);
		// loaded again in a new session by an id read from input, the provider equals the one before
		UrlMaintenanceController.closeSession();
		Provider again = UrlMaintenanceController.getProvider(new String("pa-prov"));
		assertEquals(provider, again);
		// The partner's provider set must contain the instance from the earlier session, so
		// Provider equality cannot depend on object identity.
		assertTrue(again.getPartner().getProviders().contains(provider));
	}

	@Test
	public void partnerAndProviderErrors() throws Exception {
		partnerWithProvider("pe", "pe-prov");
		UrlMaintenanceController.closeSession();
		try {
			UrlMaintenanceController.createPartner(new Partner("pe", "again"));
			fail();
		} catch (DaoException e) {
			assertDao("entity.already-exists", e);
		}
		try {
			UrlMaintenanceController.createProvider("pe", new Provider("pe-prov", "again"));
			fail();
		} catch (DaoException e) {
			assertDao("entity.already-exists", e);
		}
		try {
			// createProvider already bound pe-prov to pe, so binding them again fails.
			UrlMaintenanceController.setPartnerProviderBinding("pe", "pe-prov");
			fail();
		} catch (DaoException e) {
			assertDao("entity.binding-exists", e);
		}
		try {
			UrlMaintenanceController.setPartnerProviderBinding("pe-none", "pe-prov");
			fail();
		} catch (DaoException e) {
			assertDao("entity.not-exists", e);
		}
		try {
			UrlMaintenanceController.getProvider(null);
			fail();
		} catch (DaoException e) {
			assertDao("entity.try-to-load-with-null-id", e);
		}
		// The failed calls above still leave the session able to load.
		assertEquals("pe", UrlMaintenanceController.getProvider("pe-prov").getPartner().getId());
		// a change longer than its column fails the flush at closeSession, and the session is closed
		UrlMaintenanceController.getPartner("pe").setDescription(new String(new char[300]).replace('\0', 'd'));
		// Kept before closing so the session can be checked after the failure.
		Session failed = UrlMaintenanceController.getHibernateSession();
		try {
			UrlMaintenanceController.closeSession();
			fail();
		} catch (HibernateException e) {
			assertFalse(failed.isOpen());
		}
	}

	@Test
	public void createsLinksAndUpdatesUrls() throws Exception {
		partnerWithProvider("pu", "pu-prov");
		// A second provider that the URL is moved to further down.
		UrlMaintenanceController.createProvider("pu", new Provider("pu-prov2", "d"));
		Url start = url("pu-prov", "http://pu.example/", Url.TYPE_WEB, Url.BW_TYPE_START);
		Url white = url("pu-prov", "http://pu.example/docs/", Url.TYPE_WEB, Url.BW_TYPE_WHITE);
		assertTrue(start.getId().longValue() > 0);
		UrlMaintenanceController.addParentChildRelation(start.getId(), white.getId());
		// new urls, not yet saved, are kept apart as children
		Set children = new Url("http://pu.example/new/", Url.TYPE_WEB, Url.BW_TYPE_START).getChildUrls();
		children.add(new Url("http://pu.example/new/a/", Url.TYPE_WEB, Url.BW_TYPE_WHITE));
		children.add(new Url("http://pu.example/new/b/", Url.TYPE_WEB, Url.BW_TYPE_WHITE));
		assertEquals(2, children.size());
		try {
			// Adding a URL that its provider already holds fails; the detail is the provider id
			// and the URL joined by '#'.
			UrlMaintenanceController.createUrl("pu-prov", start);
			fail();
		} catch (DaoException e) {
			assertDao("entity.binding-exists: pu-prov#http://pu.example/", e);
		}
		UrlMaintenanceController.closeSession();

		// After the reload the child link to white is still there, and the Boolean flags follow
		// from the web start type.
		Url stored = UrlMaintenanceController.getUrl(start.getId());
		assertEquals(1, stored.getChildUrls().size());
		assertEquals(Boolean.TRUE, stored.isStartUrl());
		assertEquals(Boolean.FALSE, stored.isCatalog());

		// Metadata is passed as a name mapped to an array of values; each value becomes one
		// Metadata, so lang with en and hi counts as two.
		Map metas = new HashMap();
		metas.put("lang", new String[] { "en", "hi" });
		UrlMaintenanceController.updateUrl(start.getId(), "http://pu.example/new", metas);
		// This overload renames the URL again and moves it from pu-prov to pu-prov2, keeping the
		// two metadata set just above.
		UrlMaintenanceController.updateUrl(start.getId(), "http://pu.example/new2", "pu-prov", "pu-prov2");
		UrlMaintenanceController.closeSession();

		stored = UrlMaintenanceController.getUrl(start.getId());
		assertEquals("http://pu.example/new2", stored.getUrl());
		assertEquals(2, stored.getMetadatas().size());
		assertEquals(1, stored.getProviders().size());
		assertFalse(holds(UrlMaintenanceController.getAllWebStartUrlsByProvider("pu-prov"), start));
		assertTrue(holds(UrlMaintenanceController.getAllWebStartUrlsByProvider("pu-prov2"), start));

		// a new metadata map replaces the old one
		metas.clear();
		metas.put("topic", new String[] { "health" });
		// Old and new provider are the same here, so only the metadata changes.
		UrlMaintenanceController.updateUrl(start.getId(), "http://pu.example/new2", "pu-prov2", "pu-prov2", metas);
		UrlMaintenanceController.closeSession();
		stored = UrlMaintenanceController.getUrl(start.getId());
		assertEquals(1, stored.getMetadatas().size());
		// A freshly built Metadata must equal the stored one, so equality goes by name and value.
		assertEquals(new Metadata("topic", "health"), stored.getMetadatas().iterator().next());
	}

	@Test
	public void deletesUrlsRecursively() throws Exception {
		partnerWithProvider("pd", "pd-prov");
		// A chain start, white, black, linked parent to child, with metadata bound to the deepest
		// URL.
		Url start = url("pd-prov", "http://pd.example/", Url.TYPE_WEB, Url.BW_TYPE_START);
		Url white = url("pd-prov", "http://pd.example/a/", Url.TYPE_WEB, Url.BW_TYPE_WHITE);
		Url black = url("pd-prov", "http://pd.example/a/b/", Url.TYPE_WEB, Url.BW_TYPE_BLACK);
		UrlMaintenanceController.addParentChildRelation(start.getId(), white.getId());
		UrlMaintenanceController.addParentChildRelation(white.getId(), black.getId());
		UrlMaintenanceController.setUrlMetadaBinding(black.getId(),
				UrlMaintenanceController.getMetadataId("lang", "en"));
		UrlMaintenanceController.closeSession();

		// Deleting the start URL removes its whole subtree, black with its metadata binding
		// included, and empties the provider's URL set.
		UrlMaintenanceController.deleteUrl("pd-prov", start.getId());
		UrlMaintenanceController.closeSession();
		assertFalse(UrlMaintenanceController.existsUrl(start.getId()));
		assertFalse(UrlMaintenanceController.existsUrl(white.getId()));
		assertFalse(UrlMaintenanceController.existsUrl(black.getId()));
		assertEquals(0, UrlMaintenanceController.getProvider("pd-prov").getUrls().size());
		try {
			// Deleting the same id again reports it as missing.
			UrlMaintenanceController.deleteUrl("pd-prov", start.getId());
			fail();
		} catch (DaoException e) {
			assertDao("entity.not-exists", e);
		}
	}

	@Test
	public void findsOrCreatesMetadataAndBindsIt() throws Exception {
		partnerWithProvider("pm", "pm-prov");
		Url url = url("pm-prov", "http://pm.example/", Url.TYPE_CATALOG, Url.BW_TYPE_START);
		// getMetadataId creates the pair on first use; asking again in a new session returns the
		// same id, and another value gets another id.
		Serializable id = UrlMaintenanceController.getMetadataId("partner", "pm");
		UrlMaintenanceController.closeSession();
		assertEquals(id, UrlMaintenanceController.getMetadataId("partner", "pm"));
		assertFalse(id.equals(UrlMaintenanceController.getMetadataId("partner", "pm2")));
		try {
			// createMetadata, unlike getMetadataId, refuses a pair that already exists.
			UrlMaintenanceController.createMetadata(new Metadata("partner", "pm"));
			fail();
		} catch (DaoException e) {
			assertDao("entity.already-exists", e);
		}

		UrlMaintenanceController.setUrlMetadaBinding(url.getId(), id);
		try {
			UrlMaintenanceController.setUrlMetadaBinding(url.getId(), id);
			fail();
		} catch (DaoException e) {
			assertDao("entity.binding-exists", e);
		}
		try {
			// No metadata has id -5, so the binding fails as missing.
			UrlMaintenanceController.setUrlMetadaBinding(url.getId(), new Long(-5));
			fail();
		} catch (DaoException e) {
			assertDao("entity.not-exists", e);
		}
		UrlMaintenanceController.closeSession();
		Url[] tagged = UrlMaintenanceController.getAllCatalogUrlsByProviderAndMetadata("pm-prov",
				new Metadata("partner", "pm"));
		assertEquals(1, tagged.length);
		// The pm2 pair exists because the call above created it, but no URL is bound to it.
		assertEquals(0, UrlMaintenanceController.getAllCatalogUrlsByProviderAndMetadata("pm-prov",
				new Metadata("partner", "pm2")).length);
	}

	@Test
	public void listsUrlsByKind() throws Exception {
		partnerWithProvider("pl", "pl-prov");
		// The two loops make one URL per type and black/white kind, six in all, stored catalog
		// first and then web, each in the order start, white, black, the same order the lists
		// array uses.
		Url[] urls = new Url[6];
		int n = 0;
		for (int typ = Url.TYPE_CATALOG; typ <= Url.TYPE_WEB; typ++) {
			for (int bw = Url.BW_TYPE_START; bw <= Url.BW_TYPE_BLACK; bw++) {
				urls[n++] = url("pl-prov", "http://pl.example/" + typ + bw, typ, bw);
			}
		}
		UrlMaintenanceController.closeSession();
		// There is no call for catalog black URLs, so index 2 holds null and is skipped.
		Url[][] lists = { UrlMaintenanceController.getAllCatalogStartUrls(),
				UrlMaintenanceController.getAllCatalogWhiteUrls(), null,
				UrlMaintenanceController.getAllWebStartUrls(),
				UrlMaintenanceController.getAllWebWhiteUrls(),
				UrlMaintenanceController.getAllWebBlackUrls() };
		for (int l = 0; l < lists.length; l++) {
			if (lists[l] == null) {
				continue;
			}
			for (int u = 0; u < urls.length; u++) {
				// Each list must hold the URL at its own index and none of the other five; URLs
				// from other tests in the list are ignored.
				assertEquals("list " + l + " url " + u, l == u, holds(lists[l], urls[u]));
			}
		}
		Url[] web = UrlMaintenanceController.getAllWebUrls();
		for (int u = 0; u < urls.length; u++) {
			// The last three, the web ones, are in getAllWebUrls and the catalog ones are not.
			assertEquals(u >= 3, holds(web, urls[u]));
		}
		assertTrue(UrlMaintenanceController.isBlackUrl("http://pl.example/12"));
		assertFalse(UrlMaintenanceController.isBlackUrl("http://pl.example/11"));
		// pl-prov has three catalog URLs, one per kind, and one web start URL.
		assertEquals(3, UrlMaintenanceController.getAllCatalogUrlsByProvider("pl-prov").length);
		assertEquals(1, UrlMaintenanceController.getAllWebStartUrlsByProvider("pl-prov").length);
	}

	@Test
	public void pagesProviderUrlsNewestFirst() throws Exception {
		partnerWithProvider("pp", "pp-prov");
		Url[] urls = new Url[5];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = url("pp-prov", "http://pp.example/" + i, Url.TYPE_CATALOG, Url.BW_TYPE_START);
		}
		UrlMaintenanceController.closeSession();

		// The five URLs come back in reverse creation order, 4 3 2 1 0, so offset 1 with size 2
		// gives urls[3] and urls[2].
		Url[] page = UrlMaintenanceController.getAllCatalogUrlsByProvider("pp-prov", 1, 2);
		assertEquals(2, page.length);
		assertEquals(urls[3].getId(), page[0].getId());
		assertEquals(urls[2].getId(), page[1].getId());
		// the last page is cut to what is left
		page = UrlMaintenanceController.getAllCatalogUrlsByProvider("pp-prov", 4, 3);
		assertEquals(1, page.length);
		assertEquals(urls[0].getId(), page[0].getId());
		// a page at or after the end is empty
		assertEquals(0, UrlMaintenanceController.getAllCatalogUrlsByProvider("pp-prov", 5, 3).length);
		assertEquals(0, UrlMaintenanceController.getAllCatalogUrlsByProvider("pp-prov", 7, 3).length);
		// pp-prov has only catalog URLs, so its web start list is empty.
		assertEquals(0, UrlMaintenanceController.getAllWebStartUrlsByProvider("pp-prov", 0, 3).length);
	}

	@Test
	public void checksBlackWhiteAndStartRules() throws Exception {
		partnerWithProvider("pr", "pr-prov");
		UrlMaintenanceController.createProvider("pr", new Provider("pr-prov2", "d"));
		Url start = url("pr-prov", "http://pr.example/s", Url.TYPE_WEB, Url.BW_TYPE_START);
		url("pr-prov", "http://pr.example/w", Url.TYPE_WEB, Url.BW_TYPE_WHITE);
		url("pr-prov", "http://pr.example/b", Url.TYPE_WEB, Url.BW_TYPE_BLACK);

		// Each row holds a URL already stored under pr-prov, the black/white kind to add it with
		// under pr-prov2 (parsed as an int), and the expected message, which names the kind of the
		// stored URL.
		String[][] cases = {
				{ "http://pr.example/s", "2", "url.start.exists: http://pr.example/s" },
				{ "http://pr.example/w", "2", "url.white.exists: http://pr.example/w" },
				{ "http://pr.example/b", "0", "url.black.exists: http://pr.example/b" },
				{ "http://pr.example/b", "1", "url.black.exists: http://pr.example/b" } };
		for (int i = 0; i < cases.length; i++) {
			try {
				UrlMaintenanceController.checkAddUrl("pr-prov2",
						new Url(cases[i][0], Url.TYPE_WEB, Integer.parseInt(cases[i][1])));
				fail(cases[i][2]);
			} catch (DaoException e) {
				assertDao(cases[i][2], e);
			}
		}
		try {
			// The same URL again under its own provider is rejected as already existing.
			UrlMaintenanceController.checkAddUrl("pr-prov", start);
			fail();
		} catch (DaoException e) {
			assertDao("entity.already-exists: http://pr.example/s", e);
		}
		// the same url as a catalog url, or a start url again, is allowed
		UrlMaintenanceController.checkAddUrl("pr-prov2",
				new Url("http://pr.example/s", Url.TYPE_CATALOG, Url.BW_TYPE_BLACK));
		UrlMaintenanceController.checkAddUrl("pr-prov2",
				new Url("http://pr.example/s", Url.TYPE_WEB, Url.BW_TYPE_START));
	}
}
