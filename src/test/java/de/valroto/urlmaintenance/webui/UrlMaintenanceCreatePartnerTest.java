/*
 * Calls CreatePartnerUtil.createPartnerProviderIfNotExists three times with the same list of
 * partner maps, each holding a partnerid and a providers list of maps with a providerid, and
 * checks that the partner and its two providers exist once, with a description built from the
 * provider id. A second partner naming an existing provider takes it over: the provider's partner
 * becomes cp2 and cp keeps one provider.
 */
package de.valroto.urlmaintenance.webui;

import static org.junit.Assert.*;

import de.valroto.urlmaintenance.control.UrlMaintenanceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * CreatePartnerUtil on the URL database (002).
 */
public class UrlMaintenanceCreatePartnerTest {

	@After
	public void closeSession() {
		UrlMaintenanceController.closeSession();
	}

	private static Map partner(String partnerId, String[] providerIds) {
		List providers = new ArrayList();
		for (int i = 0; i < providerIds.length; i++) {
			Map provider = new HashMap();
			provider.put("providerid", providerIds[i]);
			providers.add(provider);
		}
		Map partner = new HashMap();
		partner.put("partnerid", partnerId);
		partner.put("providers", providers);
		return partner;
	}

	@Test
	public void createsPartnersAndProvidersOnce() throws Exception {
		List list = new ArrayList();
		list.add(partner("cp", new String[] { "cp-1", "cp-2" }));
		CreatePartnerUtil.createPartnerProviderIfNotExists(list);
		UrlMaintenanceController.closeSession();
		CreatePartnerUtil.createPartnerProviderIfNotExists(list);
		// The repeats run once after closing the session and once within the same session, so both
		// cases must add nothing.
		CreatePartnerUtil.createPartnerProviderIfNotExists(list);
		UrlMaintenanceController.closeSession();

		assertEquals(2, UrlMaintenanceController.getPartner("cp").getProviders().size());
		assertTrue(UrlMaintenanceController.existsPartnerProviderBinding("cp", "cp-2"));
		assertEquals("description of cp-1", UrlMaintenanceController.getProvider("cp-1").getDescription());

		// a provider already stored is reused and bound to the partner that names it
		list.clear();
		list.add(partner("cp2", new String[] { "cp-1" }));
		CreatePartnerUtil.createPartnerProviderIfNotExists(list);
		UrlMaintenanceController.closeSession();
		assertEquals("cp2", UrlMaintenanceController.getProvider("cp-1").getPartner().getId());
		assertEquals(1, UrlMaintenanceController.getPartner("cp").getProviders().size());
	}
}
