package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;

import java.io.Serializable;
import java.util.Set;

/**
 * Static helpers for Provider rows and their links to Partner and Url. Each binding method updates
 * both sides of the link in memory, then saves.
 */
class ProviderController extends ValidationController {
	
	public static boolean existsProvider(Serializable id) throws DaoException {
		// With false, a missing row is read as a null result. getProvider passes true and relies
		// on load to fail instead.
		return Persistence.getInstance().load(Provider.class, id, false) != null;
	}

	public static void addProvider(Provider provider) throws DaoException {
		// An existing id is rejected before saving, so saveOrUpdate here never overwrites a stored
		// provider.
		if (Persistence.getInstance().existsObject(Provider.class, provider.getId())) {
			throw new DaoException("entity.already-exists");
		}
		Persistence.getInstance().saveOrUpdate(provider, Persistence.SAVE);
	}
	
	/**Read provider for given identifier.
	 * @throws DaoException If there is no provider that matches the identifier or if some 
	 * runtime exception occurs.
	 */
	public static Provider getProvider(Serializable id) throws DaoException {
		return (Provider)Persistence.getInstance().load(Provider.class, id, true);
	}

	/**Create a relation betwenn partner and provider.
	 * Redundant bindings causes a <code>DaoException</code>.
	 * @param providerId Id of existing provider.
	 * @param partnerId Id of existing partner. 
	 * @throws DaoException if the partner or the provider doesn't exists, 
	 * the binding already exists or a runtime error occurs.
	 */
	public static void setProviderPartnerBinding(Serializable providerId, Serializable partnerId) throws DaoException {
		Provider provider = ProviderController.getProvider(providerId);
		Partner partner = PartnerController.getPartner(partnerId);
		
		// Checked before either side is touched, so if checkBinding throws, neither the provider
		// nor the partner has been modified.
		checkBinding(provider.getPartner(), partner);
		provider.setPartner(partner);
		// Keeps the partner's in-memory set in step, although only the provider is saved.
		partner.getProviders().add(provider);

		Persistence.getInstance().saveOrUpdate(provider, Persistence.SAVE_OR_UPDATE);
	}	

	/**Create a relation between provider and a url.
	 * @param providerId Id of existing provider.
	 * @param urlId Id of existing url. 
	 * @throws DaoException If the provider or url doesn't exists or if a runtime
	 * error occurs.
	 */
	public static void setProviderUrlBinding(Serializable providerId, Serializable urlId) throws DaoException {
		Provider provider = ProviderController.getProvider(providerId);
		Url url = UrlController.getUrl(urlId);
		
		// The add below is saved through the provider with no setter call, so this relies on
		// getUrls returning the provider's own set.
		Set urls = provider.getUrls();
		checkBinding(urls, url);
		
		urls.add(url);
		url.getProviders().add(provider);
		
		Persistence.getInstance().saveOrUpdate(provider, Persistence.SAVE);
	}

	/**Delete the relation between a <code>Provider</code> and a <code>Url</code>
	 * without affecting other providers, this <code>Url</code> is associeted with.
	 * @param providerId Id of existing provider
	 * @param url Existing url.
	 * @throws DaoException If provider does not exists or a runtime error occurs. 
	 */
	public static void deleteProviderUrlBinding(Serializable providerId, Url url) throws DaoException {
		// The url is matched by equals against the provider's set. If it is not bound there, both
		// removes do nothing and no exception is raised. Only a missing provider fails.
		Provider provider = getProvider(providerId);
		provider.getUrls().remove(url);
		url.getProviders().remove(provider);
	
		// Both sides dropped the link, so both entities are saved, provider first.
		Persistence.getInstance().saveOrUpdate(provider, Persistence.SAVE_OR_UPDATE);
		Persistence.getInstance().saveOrUpdate(url, Persistence.SAVE_OR_UPDATE);
	}
}
