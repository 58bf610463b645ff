/*
 * Fills one partner, one provider and four URLs through the controller, runs
 * DatabaseExportUtil.main on a temporary folder and checks the files it writes, one per kind,
 * partner and provider, at web/<partner>/<provider>.csv and catalog/<partner>/<provider>.csv. Each
 * expected file begins with two line separators and has no trailing one. Each entry is a
 * tab-separated line of a rule word (start, limit or exclude), the URL, then every metadata key
 * with a trailing colon followed by its values.
 */
package de.valroto.urlmaintenance.util;

import static org.junit.Assert.*;

import de.valroto.urlmaintenance.control.UrlMaintenanceController;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DatabaseExportUtil.main over a URL database filled through the controller.
 */
public class UrlMaintenanceExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeSession() {
		UrlMaintenanceController.closeSession();
	}

	/**
	 * Creates the URL under provider ex-prov, which must already exist, then sets its metadata
	 * from a map of key to String array of values.
	 */
	private static Url url(String name, int typ, int bwTyp, Map metadatas) throws Exception {
		Url url = new Url(name, typ, bwTyp);
		UrlMaintenanceController.createUrl("ex-prov", url);
		UrlMaintenanceController.updateUrl(url.getId(), name, metadatas);
		return url;
	}

	private static String read(File file) throws IOException {
		// Reads into a buffer the size of the file and decodes it as UTF-8.
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		in.read(bytes);
		in.close();
		return new String(bytes, "UTF-8");
	}

	@Test
	public void writesWebAndCatalogFilesPerPartnerAndProvider() throws Exception {
		UrlMaintenanceController.createPartner(new Partner("ex", "d"));
		UrlMaintenanceController.createProvider("ex", new Provider("ex-prov", "d"));
		Map metas = new HashMap();
		metas.put("lang", new String[] { "en" });
		Url start = url("http://ex.example/", Url.TYPE_WEB, Url.BW_TYPE_START, metas);
		metas.put("topic", new String[] { "health" });
		Url white = url("http://ex.example/docs/", Url.TYPE_WEB, Url.BW_TYPE_WHITE, metas);
		// The white and black URLs become children of the start URL; the expected output lists
		// them as limit and exclude lines after it.
		Url black = url("http://ex.example/docs/old/", Url.TYPE_WEB, Url.BW_TYPE_BLACK, new HashMap());
		UrlMaintenanceController.addParentChildRelation(start.getId(), white.getId());
		UrlMaintenanceController.addParentChildRelation(start.getId(), black.getId());
		metas.clear();
		metas.put("partner", new String[] { "ex" });
		metas.put("lang", new String[] { "en", "hi" });
		url("http://ex.example/cat", Url.TYPE_CATALOG, Url.BW_TYPE_START, metas);
		UrlMaintenanceController.closeSession();

		DatabaseExportUtil.main(new String[] { tmp.getRoot().getPath() });

		String nl = DatabaseExportUtil.LINE_SEPARATOR;
		String web = read(new File(tmp.getRoot(), "web/ex/ex-prov.csv"));
		// The start line carries no metadata although lang was set for its URL, and the limit line
		// lists lang before topic.
		assertEquals(nl + nl + "start\thttp://ex.example/"
				+ nl + "limit\thttp://ex.example/docs/\tlang:\ten\ttopic:\thealth"
				+ nl + "exclude\thttp://ex.example/docs/old/", web);

		String catalog = read(new File(tmp.getRoot(), "catalog/ex/ex-prov.csv"));
		assertTrue(catalog.startsWith(nl + nl));
		// After the two leading separators the single catalog line splits into seven fields; the
		// two lang values are compared as a set, so the test does not fix their order.
		String[] fields = catalog.substring(2 * nl.length()).split("\t");
		assertEquals(7, fields.length);
		assertEquals("start", fields[0]);
		assertEquals("http://ex.example/cat", fields[1]);
		assertEquals("lang:", fields[2]);
		assertEquals(new HashSet(Arrays.asList(new String[] { "en", "hi" })),
				new HashSet(Arrays.asList(new String[] { fields[3], fields[4] })));
		assertEquals("partner:", fields[5]);
		assertEquals("ex", fields[6]);
	}
}
