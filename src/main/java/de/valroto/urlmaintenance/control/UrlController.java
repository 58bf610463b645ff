package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.model.Metadata;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lookups build a map from Url property names to required values and pass it to findObjects.
 */
class UrlController extends ValidationController {

	/**Add a new <code>Url</code>.
	 * @throws DaoException If <code>Url</code> exists or a runtime error occurs.
	 */	
	public static void addUrl(Url url) throws DaoException {
		if (Persistence.getInstance().existsObject(Url.class, url.getId())) {
			throw new DaoException("entity.already-exists");
		}
		Persistence.getInstance().saveOrUpdate(url, Persistence.SAVE);
	}
	
	public static Url[] getAllUrls(String url) {
		Map map = new HashMap();
		map.put("url", url);
		List list = findObjects(Url.class, map);
		return (Url[])list.toArray(new Url[list.size()]);
	}
	
	public static Url[] loadAllUrls() {
		List list = Persistence.getInstance().loadAll(Url.class);
		return (Url[])list.toArray(new Url[list.size()]);
	}
	
	public static Url getUrl(Serializable id) throws DaoException {
		return (Url)Persistence.getInstance().load(Url.class, id, true);
	}
	
	public static Url[] getAllCatalogUrls() {
		Map map = new HashMap();
		map.put("catalog", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return (Url[])list.toArray(new Url[list.size()]);
	}
	
	public static boolean isCatalogUrl(String urlName) {
		Map map = new HashMap();
		map.put("url", urlName);
		map.put("catalog", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		// Several Url rows may share one string, so any single match counts.
		return list.size() > 0;
	}	

	public static boolean isWebUrl(String urlName) {
		Map map = new HashMap();
		map.put("url", urlName);
		map.put("web", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return list.size() > 0;
	}	

	public static Url[] getAllWebUrls() {
		Map map = new HashMap();
		map.put("web", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return (Url[])list.toArray(new Url[list.size()]);
	}
	
	/**
	 * More than one partner for the id throws IllegalArgumentException, unlike the DaoException in
	 * getUrlsByProvider. No partner gives an empty array. A url bound to two of the partner's
	 * providers appears twice, since the results are appended to a list.
	 */
	public static Url[] getUrlsByPartner(Serializable id) {
		Map map = new HashMap();
		map.put("id", id);
		List list = findObjects(Partner.class, map);
		
		List ret = new LinkedList();
		if (list.size() > 1) {
			throw new IllegalArgumentException("entity.redundant");
		} else if (list.size() == 1) {
			Partner partner = (Partner)list.iterator().next();
			Set providers = partner.getProviders();
		
			for (Iterator iter = providers.iterator(); iter.hasNext();) {
				Provider provider = (Provider)iter.next();
				Set urls = provider.getUrls();
				ret.addAll(urls);
			}
		}
		
		return (Url[])ret.toArray(new Url[ret.size()]);
	}
	
	public static Url[] getUrlsByProvider(Serializable id) throws DaoException {
		Map map = new HashMap();
		map.put("id", id);
		
		List list = findObjects(Provider.class, map);
		List ret = new ArrayList();
		// More than one provider for the id throws. None gives an empty array rather than an
		// error.
		if (list.size() > 1) {
			throw new DaoException("entity.redundant");
		} else if (list.size() == 1) {
			Provider provider = (Provider)list.iterator().next();
			ret.addAll(provider.getUrls());
		}
		// sort the collection by id descending
		Collections.sort(ret, new Comparator() {
			public int compare(final Object o1, final Object o2) {
					final Url url1 = (Url)o1;
					final Url url2 = (Url)o2;
					return url2.getId().compareTo(url1.getId());
			}
		});
		return (Url[])ret.toArray(new Url[ret.size()]);
	}
	
	/**Create a relation between an <code>Url</code> and a <code>Metadata</code>.
	 * @param urlId Id of existing url.
	 * @param metadataId Id of existing metadata. 
	 * @throws DaoException If metadata or the url doesn't exists or a runtime 
	 * error occurs.
	 */
	public static void setUrlMetadataBinding(Serializable urlId, Serializable metadataId)
			throws DaoException {
		Metadata metadata = MetadataController.getMetadata(metadataId);
		Url url = getUrl(urlId);
		
		// The set is changed in place and then passed back before saving the url.
		Set metadatas = url.getMetadatas();
		// A metadata already bound to this url is rejected here, before the set changes.
		checkBinding(metadatas, metadata);
		metadatas.add(metadata);
		url.setMetadatas(metadatas);
		
		Persistence.getInstance().saveOrUpdate(url, Persistence.SAVE);
	}

	/**Checks if <code>Url</code> and <code>Metadata</code> are related. 
	 * @param urlId Id of existing url.
	 * @param metadataId Id of existing metadata. 
	 * @throws DaoException If metadata or the url doesn't exists or a runtime 
	 * error occurs.
	 */	
	public static boolean existsUrlMetadataBinding(Serializable urlId, Serializable metadataId) throws DaoException {
		Metadata metadata = MetadataController.getMetadata(metadataId);
		Url url = getUrl(urlId);
		
		Set metadatas = url.getMetadatas();
		// Read-only. Both lookups still fail if either id is missing.
		return metadatas.contains(metadata);
	}

	/**Update an existing <code>Url</code>.
	 */
	public static void updateUrl(Url url) {
		Persistence.getInstance().saveOrUpdate(url, Persistence.UPDATE);
	}

	public static boolean isBlackUrl(String urlName) {
		Map map = new HashMap();
		map.put("url", urlName);
		map.put("blackUrl", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return list.size() > 0;
	}	

	public static boolean isWhiteUrl(String urlName) {
		Map map = new HashMap();
		map.put("url", urlName);
		map.put("whiteUrl", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return list.size() > 0;
	}	

	public static boolean isStartUrl(String urlName) {
		Map map = new HashMap();
		map.put("url", urlName);
		map.put("startUrl", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return list.size() > 0;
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
	 * @param url URL with projection flag set properly, URL must not be related to any {@link Url} in the
	 * back-end.
	 */
	public static void checkAddUrl(Serializable providerId, Url url) throws DaoException {
		// Rules are tried in order and only the first failing one is reported. A url the provider
		// already holds (by equals) wins over the black/white/start checks.
		boolean providerHasUrl = false;
		Url[] urlsByProvider = getUrlsByProvider(providerId);
		for (int i = 0; !providerHasUrl && i < urlsByProvider.length; i++) {
			providerHasUrl = urlsByProvider[i].equals(url);
		}
		
		DaoException daoException = null;
		
		if (providerHasUrl) {
			daoException = new DaoException("entity.already-exists: " + url.getUrl());
			}
		// if still no Exception
		else if (url.isBlackUrl() && existsStartUrl(url)) {
			daoException = new DaoException("url.start.exists: " + url.getUrl());
		} else if (url.isBlackUrl() && existsWhiteUrl(url)) {
			daoException = new DaoException("url.white.exists: " + url.getUrl());
		} else if ((url.isWhiteUrl() || url.isStartUrl()) && existsBlackUrl(url)) {
			daoException = new DaoException("url.black.exists: " + url.getUrl());
		}

		if(daoException != null)
			throw(daoException);
	}

	/**
	 * Matches the same url string with the same catalog and web flags, across all providers, not
	 * only the one being added to.
	 */
	private static boolean existsStartUrl(Url url) {
		Map map = new HashMap();
		map.put("url", url.getUrl());
		map.put("catalog", url.isCatalog());
		map.put("web", url.isWeb());
		map.put("startUrl", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return !list.isEmpty();
	}
	
	private static boolean existsBlackUrl(Url url) {
		Map map = new HashMap();
		map.put("url", url.getUrl());
		map.put("catalog", url.isCatalog());
		map.put("web", url.isWeb());
		map.put("blackUrl", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return !list.isEmpty();
	}
	
	private static boolean existsWhiteUrl(Url url) {
		Map map = new HashMap();
		map.put("url", url.getUrl());
		map.put("catalog", url.isCatalog());
		map.put("web", url.isWeb());
		map.put("whiteUrl", Boolean.TRUE);
		List list = findObjects(Url.class, map);
		return !list.isEmpty();
	}
	
	/**
	 * Children are deleted before their parent, each unbound from the same providerId.
	 */
	public static void deleteUrl(Serializable providerId, Serializable urlId) throws DaoException {
		Url url = getUrl(urlId);
		
		// delete the child urls first
		Set childUrls = url.getChildUrls();
		for (Iterator iter = childUrls.iterator(); iter.hasNext();) {
			Url childUrl = (Url)iter.next();
			deleteUrl(providerId, childUrl.getId());
		}
		
		// delete provider-url binding
		ProviderController.deleteProviderUrlBinding(providerId, url);
		// Runs only after the provider binding is removed, so no loaded provider still holds this
		// url in its set.
		Persistence.getInstance().delete(url);
	}

	public static Url[] getUrlsByRestriction(Map restrictions) {
		List list = findObjects(Url.class, restrictions);
		return (Url[])list.toArray(new Url[list.size()]);
	}

	public static void deleteUrlMetadataBinding(Serializable urlId, Serializable metadataId) throws DaoException {
		Url url = getUrl(urlId);
		Metadata metadata = MetadataController.getMetadata(metadataId);
			
		url.getMetadatas().remove(metadata);
		updateUrl(url);
	}
	
	/**
	 * Only the parent's side is saved. Adding a child that is already present leaves the set
	 * unchanged.
	 */
	public static void addParentChildRelation(Serializable parentUrlId, Serializable childUrlId) throws DaoException {
		Url parent = getUrl(parentUrlId);
		Url child = getUrl(childUrlId);
		Set childUrls = parent.getChildUrls();
		childUrls.add(child);
		
		updateUrl(parent);
	}

	public static Url[] getAllCatalogUrlsByProvider(Serializable providerId) throws DaoException {
		List ret = new ArrayList();
		
		Url urlsByProvider[] = getUrlsByProvider(providerId);
		for (int i = 0; i < urlsByProvider.length; i++) {
			Url url = urlsByProvider[i];
			if (url.isCatalog()) {
				ret.add(url);
			}
		}
		
		return (Url[])ret.toArray(new Url[ret.size()]);
	}

	/**
	 * @param id URL ID
	 * @return true if exists URL with the id, false otherwise.
	 */
	public static boolean existsUrl(Serializable id) throws DaoException {
		return Persistence.getInstance().load(Url.class, id, false) != null;
	}

	public static Url[] getAllWebStartUrlsByProvider(Serializable providerId) throws DaoException {
		List ret = new ArrayList();
		
		Url urlsByProvider[] = getUrlsByProvider(providerId);
		for (int i = 0; i < urlsByProvider.length; i++) {
			Url url = urlsByProvider[i];
			// A url must be both a start url and a web url.
			if (url.isStartUrl() && url.isWeb()) {
				ret.add(url);
			}
		}
		
		return (Url[])ret.toArray(new Url[ret.size()]);
	}
	
	/**
	 * Returns the first of the provider's urls, in descending id order, that is equal to a url
	 * with this name. Returns null if there is none.
	 */
	public static Url getUrlByNameAndProvider(Serializable providerId, String urlName)
			throws DaoException {
		Url ret = null;

		Map map = new HashMap();
		map.put("url", urlName);
		List list = findObjects(Url.class, map);

		Url[] urlsByProvider = getUrlsByProvider(providerId);
		for (int i = 0; i < urlsByProvider.length; i++) {
			Url url = urlsByProvider[i];
			if (list.contains(url)) {
				ret = url;
				break;
			}
		}

		return ret;
	}
}
