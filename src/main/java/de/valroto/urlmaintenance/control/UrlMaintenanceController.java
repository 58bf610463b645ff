package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.model.Crawl;
import de.valroto.urlmaintenance.model.Entity;
import de.valroto.urlmaintenance.model.Metadata;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

/**
 * Public entry point. Delegates to the package-private controllers in this package.
 */
public class UrlMaintenanceController {

	/**Create a new partner in the back end.
	 * Creating <code>Partner</code>s with the same name leads to a <code>DaoException</code>.
	 * @param partner Enter the name and all other known data.  
	 * @throws DaoException If <code>Partner</code> already exists or a runtime exception 
	 * occurs.
	 */
	public static void createPartner(Partner partner) throws DaoException {
		PartnerController.addPartner(partner);
	}
	
	/**Create a new provider in the back end and associate it with a partner
	 * that has been created before.
	 * Creating <code>Provider</code>s with the same name leads to a <code>DaoException</code>.
	 * @param partnerId Id of <code>Partner</code>, the given provider should be connected
	 * with.
	 * @param provider Enter the name and all other known data.
	 * @throws DaoException If <code>Provider</code> already exists or the associeted 
	 * <code>Partner</code> does not exists. In both cases a <code>DaoException</code> will
	 * be thrown. Additionally a runtime exception can occur. 
	 */
	public static void createProvider(Serializable partnerId, Provider provider) throws DaoException {
		// The provider is saved first so the binding call can find it by id.
		ProviderController.addProvider(provider);
		PartnerController.setPartnerProviderBinding(partnerId, provider.getId());
	}

	/**Create a relation between partner and provider.
	 * Redundant bindings causes a <code>DaoException</code>.
	 * @param providerId Id of existing provider.
	 * @param partnerId Id of existing partner. 
	 * @throws DaoException if the partner or the provider doesn't exists, 
	 * the binding already exists or a runtime error occurs.
	 */
	public static void setPartnerProviderBinding(Serializable partnerId, Serializable providerId) throws DaoException {
		PartnerController.setPartnerProviderBinding(partnerId, providerId);
	}	
	
	/**Create a new <code>Url</code> in the back end and associate it with a provider
	 * created before. If the provider already holds this <code>Url</code>, a
	 * <code>DaoException</code> will be thrown.
	 * @param providerId Id of <code>Provider</code>, the given url should be connected with.
	 * @param url Enter the name and all other known data.
	 * @throws DaoException If <code>Url</code> already exists or the assoiceted 
	 * <code>Provider</code> does not exists. In both cases a <code>DaoException</code> will
	 * be thrown. Additionally a runtime exception can occur. 
	 */
	public static void createUrl(Serializable providerId, Url url) throws DaoException {
		// A provider already holding an equal url is rejected here. addUrl then separately rejects
		// an id that already exists.
		Provider provider = ProviderController.getProvider(providerId);
		Set urlsFromProvider = provider.getUrls();
		if (urlsFromProvider.contains(url)) {
			throw new DaoException("entity.binding-exists: " + providerId + "#" + 
					url.getUrl());
		}
		UrlController.addUrl(url);
		// Bound only after addUrl, because setProviderUrlBinding loads the url by id.
		ProviderController.setProviderUrlBinding(providerId, url.getId());
	}

	public static void createMetadata(Metadata metadata) throws DaoException {
		MetadataController.addMetadata(metadata);
	}

	public static void setUrlMetadaBinding(Serializable urlId, Serializable metadataId) throws DaoException {
		UrlController.setUrlMetadataBinding(urlId, metadataId);
	}	
	
	/**
	 * Exposes the Hibernate Session held by Persistence.
	 */
	public static Session getHibernateSession() {
		return Persistence.getInstance().getSession();
	}
	
	public static Entity refresh(Entity entity) throws DaoException {
		return Persistence.getInstance().refresh(entity);
	}
	
	/**Read a partner from back end.
	 */	
	public static Partner getPartner(Serializable parnerId) throws DaoException {
		return PartnerController.getPartner(parnerId);
	}
	
	/**Check whether a partner already exists.
	 * @param partnerId ParnerId of partner.
	 */	
	public static boolean existsPartner(Serializable partnerId) throws DaoException {
		return PartnerController.existsPartner(partnerId);
	}
	
	/**Check whether a provider already exists.
	 * @param providerId ID of provider.
	 */	
	public static boolean existsProvider(Serializable providerId) throws DaoException {
		return ProviderController.existsProvider(providerId);
	}

	/**Check whether a partner/provider relation already exists.
	 * @param partnerId ParnerId of partner.
	 * @param providerId ID of provider.
	 */	
	public static boolean existsPartnerProviderBinding(Serializable partnerId, Serializable providerId) throws DaoException {
		return PartnerController.existsPartnerProviderBinding(partnerId, providerId);
	}
	
	/**Check whether an url already exists.
	 * @param urlId ID of url.
	 */	
	public static boolean existsUrl(Serializable urlId) throws DaoException {
		return UrlController.existsUrl(urlId);
	}
	
	/**Read Provider by ID.
	 * @throws DaoException If there is no provider with {@param providerId} 
	 */
	public static Provider getProvider(Serializable providerId) throws DaoException {
		return ProviderController.getProvider(providerId);
	}

	/**Check if url is a blackurl.
	 * @return true, if an url with this url-string exists that is marked as blackUrl
	 */
	public static boolean isBlackUrl(String url) {
		return UrlController.isBlackUrl(url);
	}

	/** Checks if url is allowed to be added to a provider:
	 * <ul>
	 * <li> Url can be added to other providers.
	 * If <code>url.blackUrl</code> is true and the same url and the same projectionFlags exists 
	 * as StartUrl it's not allowed.
	 * <li> If <code>url.blackUrl</code> is true and there exists the same url and same projectionFlags as WhiteUrl, it's not allowed
	 * <li> If <code>url.startUrl</code> or url.whiteUrl is true and the same url with the same 
	 * projection flags exists as blackUrl, anywhere in back end, it's not allowed.
	 * </ul>
	 * @param providerId Provider the new URL should be added to.
	 * @param url URL with projection flag set properly, URL must not be related to any {@link Url} in the back-end.
	 */
	public static void checkAddUrl(Serializable providerId, Url url) throws DaoException {
		UrlController.checkAddUrl(providerId, url);
	}

	/**
	 * Find-or-create: an unknown key/value pair is stored as new Metadata, and its id is returned.
	 */
	public static Serializable getMetadataId(String metaKey, String metaValue) 
			throws DaoException {
			Metadata metadata = MetadataController.findMetadata(metaKey, metaValue);
			if (metadata == null) {
				metadata = new Metadata(metaKey, metaValue);
				MetadataController.addMetadata(metadata);
			}
			return metadata.getId();
	}

	public static void deleteUrl(Serializable providerId, Serializable urlId) throws DaoException {
		UrlController.deleteUrl(providerId, urlId);
		}

	public static Url[] getAllCatalogWhiteUrls() {
		Map map = new HashMap();
		map.put("catalog", Boolean.TRUE);
		map.put("whiteUrl", Boolean.TRUE);
		return UrlController.getUrlsByRestriction(map);
	}

	public static Url[] getAllCatalogStartUrls() {
		Map map = new HashMap();
		map.put("catalog", Boolean.TRUE);
		map.put("startUrl", Boolean.TRUE);
		return UrlController.getUrlsByRestriction(map);
	}

	public static Url[] getAllWebStartUrls() {
		Map map = new HashMap();
		map.put("web", Boolean.TRUE);
		map.put("startUrl", Boolean.TRUE);
		return UrlController.getUrlsByRestriction(map);
	}

	public static Url[] getAllWebWhiteUrls() {
		Map map = new HashMap();
		map.put("web", Boolean.TRUE);
		map.put("whiteUrl", Boolean.TRUE);
		return UrlController.getUrlsByRestriction(map);
	}

	public static Url[] getAllWebBlackUrls() {
		Map map = new HashMap();
		map.put("web", Boolean.TRUE);
		map.put("blackUrl", Boolean.TRUE);
		return UrlController.getUrlsByRestriction(map);
	}

	public static Url[] getAllWebUrls() {
		return UrlController.getAllWebUrls();
	}

	public static Url getUrl(Serializable urlId) throws DaoException {
		return UrlController.getUrl(urlId);
	}

	/**
	 * The old provider is unbound before the rename and the new one bound after it. If both ids
	 * are the same, the binding is removed and added again.
	 */
	public static void updateUrl(Serializable urlId, String newUrlName, Serializable oldProviderId, Serializable newProviderId) 
			throws DaoException {
		Url url = UrlController.getUrl(urlId);
		ProviderController.deleteProviderUrlBinding(oldProviderId, url);
		url.setUrl(newUrlName);
		UrlController.updateUrl(url);
		ProviderController.setProviderUrlBinding(newProviderId, urlId);
	}

	public static void updateUrl(Serializable urlId, String newUrlName, 
			Serializable oldProviderId, Serializable newProviderId, Map metadatas) 
			throws DaoException {
		Url url = UrlController.getUrl(urlId);
		
		// Old metadata is cleared and saved before the new bindings are added. Otherwise a value
		// kept from before would reach setUrlMetadataBinding's checkBinding as an existing
		// binding.
		Set urlMetadatas = url.getMetadatas();
		urlMetadatas.clear();
		UrlController.updateUrl(url);
		
		ProviderController.deleteProviderUrlBinding(oldProviderId, url);
		url.setUrl(newUrlName);
		UrlController.updateUrl(url);
		ProviderController.setProviderUrlBinding(newProviderId, urlId);

		// Each map value must be a String[]. Every element is found or created as metadata under
		// its key and bound to the url. An empty array binds nothing for that key.
		for (Iterator iter = metadatas.keySet().iterator(); iter.hasNext();) {
			String key = (String)iter.next();
			String[] value = (String[])metadatas.get(key);
			for (int i = 0; i < value.length; i++) {
				String metadataValue = value[i];
				Serializable metadataId = getMetadataId(key, metadataValue);
				UrlController.setUrlMetadataBinding(urlId, metadataId);
			}
		}
	}

	/**
	 * Same as the variant above but keeps the provider binding. Metadata is again cleared and
	 * saved before the new bindings are added.
	 */
	public static void updateUrl(Serializable urlId, String newUrlName, Map metadatas) 
			throws DaoException {
		Url url = UrlController.getUrl(urlId);
		
		Set urlMetadatas = url.getMetadatas();
		urlMetadatas.clear();
		UrlController.updateUrl(url);
		
		url.setUrl(newUrlName);
		UrlController.updateUrl(url);

		for (Iterator iter = metadatas.keySet().iterator(); iter.hasNext();) {
			String key = (String)iter.next();
			String[] value = (String[])metadatas.get(key);
			for (int i = 0; i < value.length; i++) {
				String metadataValue = value[i];
				Serializable metadataId = getMetadataId(key, metadataValue);
				UrlController.setUrlMetadataBinding(urlId, metadataId);
			}
		}
	}
	
	
	public static Provider[] getAllProvider() {
		List list = Persistence.getInstance().loadAll(Provider.class);
		return (Provider[])list.toArray(new Provider[list.size()]);
	}

	public static Url[] getAllCatalogUrlsByProvider(Serializable providerId) throws DaoException {
		return UrlController.getAllCatalogUrlsByProvider(providerId);
	}

	/**
	 * Pages the catalog urls after they are sorted by descending id.
	 */
	public static Url[] getAllCatalogUrlsByProvider(Serializable providerId, int start, int length) throws DaoException {
		Url[] urls = UrlController.getAllCatalogUrlsByProvider(providerId);
		return selectUrls(start, length, urls);
	}

	/**
	 * Matching uses the Metadata's equals, and the descending id order from getUrlsByProvider is
	 * kept.
	 */
	public static Url[] getAllCatalogUrlsByProviderAndMetadata(Serializable providerId, Metadata metadata) throws DaoException {
		List ret = new ArrayList();

		Url[] allCatalogUrlsByProvider = getAllCatalogUrlsByProvider(providerId);
		for (int i = 0; i < allCatalogUrlsByProvider.length; i++) {
			Url url = allCatalogUrlsByProvider[i];
			if (url.getMetadatas().contains(metadata)) {
				ret.add(url);
			}
		}
		
		return (Url[])ret.toArray(new Url[ret.size()]);
	}

	/**
	 * Filtering happens before paging, so start and length count only urls carrying this metadata.
	 */
	public static Url[] getAllCatalogUrlsByProviderAndMetadata(Serializable providerId, Metadata metadata, int start, int length) throws DaoException {
		List ret = new ArrayList();

		Url[] allCatalogUrlsByProvider = getAllCatalogUrlsByProvider(providerId);
		for (int i = 0; i < allCatalogUrlsByProvider.length; i++) {
			Url url = allCatalogUrlsByProvider[i];
			if (url.getMetadatas().contains(metadata)) {
				ret.add(url);
			}
		}
		
		Url[] urls = (Url[])ret.toArray(new Url[ret.size()]);
		return selectUrls(start, length, urls);
	}

	public static Url[] getAllWebStartUrlsByProvider(Serializable providerId) throws DaoException {
		return UrlController.getAllWebStartUrlsByProvider(providerId);
	}

	public static Url[] getAllWebStartUrlsByProvider(Serializable providerId, int start, int length) throws DaoException {
		Url[] urls = UrlController.getAllWebStartUrlsByProvider(providerId);
		return selectUrls(start, length, urls);
	}

	public static void addParentChildRelation(Serializable parentUrlId, Serializable childUrlId) throws DaoException {
		UrlController.addParentChildRelation(parentUrlId, childUrlId);
	}

	public static void addCrawl(Crawl currentCrawl) throws DaoException {
		CrawlController.addCrawl(currentCrawl);
	}

	public static void updateCrawl(Crawl currentCrawl) throws DaoException {
		CrawlController.updateCrawl(currentCrawl);
	}

	public static Crawl getCrawl(Serializable crawlId) throws DaoException {
		return CrawlController.getCrawl(crawlId);
	}
	
	public static void deleteCrawl(Serializable crawlId) throws DaoException {
		CrawlController.deleteCrawl(crawlId);
	}
	
	public static Crawl getAllStartedWebCrawls() throws DaoException {
		return CrawlController.getAllStartedWebCrawls();
	}
	
	public static Crawl getAllStartedWebCrawls(String crawlName) throws DaoException {
		return CrawlController.getAllStartedWebCrawls(crawlName);
	}
	
	public static Crawl getAllStartedCatalogCrawls() throws DaoException {
		return CrawlController.getAllStartedCatalogCrawls();
	}

	public static Crawl getAllStartedCatalogCrawls(String crawlName) throws DaoException {
		return CrawlController.getAllStartedCatalogCrawls(crawlName);
	}

	public static Crawl[] getAllWebCrawls() throws DaoException {
		return CrawlController.getAllWebCrawls();
	}

	public static Crawl[] getAllCatalogCrawls() throws DaoException {
		return CrawlController.getAllCatalogCrawls();
	}

	public static Map getAllCatalogCrawlsByName() throws DaoException {
		return CrawlController.getAllCatalogCrawlsByName();
	}

	public static Map getAllWebCrawlsByName() throws DaoException {
		return CrawlController.getAllWebCrawlsByName();
	}

	/**Read a webcrawl by its name.
	 * @param crawlName Unique name of webcrawl.
	 * @return WebCrawl with this name or null, if there is no such webcrawl.
	 */	
	public static Crawl getWebCrawlByName(String crawlName) {
		return CrawlController.getWebCrawlByName(crawlName);
	}

	/**Read a catalogcrawl by its name.
	 * @param crawlName Unique name of catalogcrawl.
	 * @return CatalogCrawl with this name or null, if there is no such catalogcrawl.
	 */	
	public static Crawl getCatalogCrawlByName(String crawlName) {
		return CrawlController.getCatalogCrawlByName(crawlName);
	}
	
	/**
	 * Example with 10 urls: start 4, length 3 copies elements 4 to 6. Start 8, length 5 cuts
	 * length to 2 and copies elements 8 and 9.
	 */
	private static Url[] selectUrls(int start, int length, Url[] urls) {
		// Start is clamped first, so a start at or past the end leaves length 0 and an empty array.
		start = (start >= urls.length)? urls.length: start;
		length = (start + length >= urls.length)? urls.length - start: length;
		Url[] ret = new Url[length];
		System.arraycopy(urls, start, ret, 0, length);
		return ret;
	}

	public static void closeSession() {
		Persistence.getInstance().closeSession();
	}
}
