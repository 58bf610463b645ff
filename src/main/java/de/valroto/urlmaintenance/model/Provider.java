/*
 * Entity holding a set of urls and its partner. The export utility names each provider's directory
 * after the partner's id.
 */
package de.valroto.urlmaintenance.model;

import java.util.HashSet;
import java.util.Set;

public class Provider extends Entity {

	private Set fUrls = new HashSet();
	private Partner fPartner;

	public Provider() {
		super();
	}
	
	public Provider(String name, String description) {
		super(name, description);
	}

	public Set getUrls() {
		return fUrls;
	}

	public void setUrls(Set urls) {
		fUrls = urls;
	}

	public Partner getPartner() {
		return fPartner;
	}

	/**
	 * Sets only this side of the link and leaves the partner's provider set as it is.
	 */
	public void setPartner(Partner partner) {
		fPartner = partner;
	}

}
