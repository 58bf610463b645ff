/*
 * Mutable bean describing one crawl with nullable wrapper fields set through setters. Only the id
 * gets a value at construction; everything else stays null until set.
 */
package de.valroto.urlmaintenance.model;

public class Crawl {
	
	private Long _id;
	private Long _start;
	private Long _stop;
	private Long _searchable;
	private Long _duration;
	private Boolean _web;
	private String _crawlName;
	
	public Crawl() {
		// The id starts at -1 rather than null.
		_id = new Long(-1);
	}
	
	public Long getStop() {
		return _stop;
	}

	public void setStop(Long stop) {
		_stop = stop;
	}

	public Long getSearchable() {
		return _searchable;
	}

	public void setSearchable(Long searchable) {
		_searchable = searchable;
	}

	public Long getStart() {
		return _start;
	}

	public void setStart(Long start) {
		_start = start;
	}

	/**
	 * Returns a Boolean that may be null, so unboxing it in a condition before setWeb was called
	 * throws.
	 */
	public Boolean isWeb() {
		return _web;
	}

	public void setWeb(Boolean web) {
		_web = web;
	}

	public Long getDuration() {
		return _duration;
	}

	public void setDuration(Long duration) {
		_duration = duration;
	}

	public Long getId() {
		return _id;
	}

	public void setId(Long id) {
		_id = id;
	}

	public String getCrawlName() {
		return _crawlName;
	}


	public void setCrawlName(String crawlName) {
		_crawlName = crawlName;
	}
	
	/**
	 * Joins id, name and web flag with '#'. For example, id 5, name "a" and web true give
	 * "5#a#true", and unset fields print as "null".
	 */
	public String toString() {
		return _id + "#" +_crawlName+"#"+_web;
	}
}
