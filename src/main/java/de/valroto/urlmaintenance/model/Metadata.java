/*
 * Key/value pair whose equality and hash use key and value only and ignore the id, so a HashSet
 * holds at most one pair per key and value.
 */
package de.valroto.urlmaintenance.model;

public class Metadata {

	/**
	 * The id starts at 0.
	 */
	private Long fId = new Long(0);
	private String fKey;
	private String fValue;
	
	public Metadata() {
	}
	
	public Metadata(String key, String value) {
		fKey = key;
		fValue = value;
	}

	public Long getId() {
		return fId;
	}

	public void setId(Long id) {
		fId = id;
	}

	public String getMetadataKey() {
		return fKey;
	}

	public void setMetadataKey(String key) {
		fKey = key;
	}

	public String getMetadataValue() {
		return fValue;
	}

	public void setMetadataValue(String value) {
		fValue = value;
	}
	
	/**
	 * Expects obj to be a Metadata and both pairs to have non-null key and value.
	 */
	public boolean equals(Object obj){
		Metadata m = (Metadata)obj;
		return (fKey.equals(m.getMetadataKey()) && fValue.equals(m.getMetadataValue()));
	}
	
	public int hashCode(){
		return fKey.hashCode()+fValue.hashCode();
	}
}
