/*
 * Entity, equal by its inherited id, that holds a mutable set of providers.
 */
package de.valroto.urlmaintenance.model;

import java.util.HashSet;
import java.util.Set;

public class Partner extends Entity {

	
	private Set fProvider = new HashSet();
	
	public Partner() {
		super();
	}
	
	public Partner(String name,String description) {
		super(name,description);
	}

	public Set getProviders() {
		return fProvider;
	}

	/**
	 * Replaces the set reference itself rather than copying its elements.
	 */
	public void setProviders(Set provider) {
		fProvider = provider;
	}

}
