/*
 * Ensures that every partner, provider and partner-provider binding named in a nested list of maps
 * exists, creating through UrlMaintenanceController only those that its existence checks report
 * missing. A partner is handled before its providers, and each provider before its binding.
 */
package de.valroto.urlmaintenance.webui;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.control.UrlMaintenanceController;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreatePartnerUtil {
	
	/**
	 * Each element needs a String "partnerid" and a List "providers" of maps with a String
	 * "providerid"; a missing providers list throws NullPointerException. A DaoException stops the
	 * walk, and whatever was created before it stays created.
	 */
	public static void createPartnerProviderIfNotExists(List partnerList) throws DaoException {
	    for (Iterator iter = partnerList.iterator(); iter.hasNext();) {
	        Map partnerMap = (Map) iter.next();
	        
	        String partnerId = (String)partnerMap.get("partnerid");
	        createPartnerIfNotExists(partnerId);
	        
	        List providerList = (List)partnerMap.get("providers");
	        for (Iterator iterator = providerList.iterator(); iterator.hasNext();) {
	            Map providerMap = (Map) iterator.next();
	            String providerId = (String)providerMap.get("providerid");
	            createProviderIfNotExists(partnerId, providerId);
	            updatePartnerProviderBinding(partnerId, providerId);
	        }
	    }
	}

    private static void updatePartnerProviderBinding(String partnerId, String providerId) throws DaoException {
        if (!UrlMaintenanceController.existsPartnerProviderBinding(partnerId, providerId)) {
            UrlMaintenanceController.setPartnerProviderBinding(partnerId, providerId);
        }
    }

    /**
     * The check uses the provider id alone, so a provider stored under another partner is not
     * created again, yet the binding step still links it to this partner.
     */
    private static void createProviderIfNotExists(String partnerId, String providerId) throws DaoException {
        if (!UrlMaintenanceController.existsProvider(providerId)) {
            UrlMaintenanceController.createProvider(partnerId, new Provider(providerId, "description of " + providerId));
        }
    }

    private static void createPartnerIfNotExists(String partnerId) throws DaoException {
        if (!UrlMaintenanceController.existsPartner(partnerId)) {
            UrlMaintenanceController.createPartner(new Partner(partnerId, "description of " + partnerId));
        }
    }

}
