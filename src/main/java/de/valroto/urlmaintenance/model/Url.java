/*
 * Url record with a catalog or web type, a start, white or black role, metadata, providers, child
 * urls and a timestamp. The three-argument constructor turns two int codes into Boolean flags.
 * equals and hashCode go by id only, and member-based variants sit beside them as private methods.
 */
package de.valroto.urlmaintenance.model;

import java.util.HashSet;
import java.util.Set;

public class Url {

	/**
	 * -1 marks an id that is not yet assigned. equals and hashCode use only this id; a url still at
	 * -1 is equal only to itself.
	 */
	private Long fId = new Long(-1);
	private String fUrl;
	private Boolean fCatalog;
	private Boolean fWeb;
	private Boolean fStartUrl;
	private Boolean fWhiteUrl;
	/**
	 * Metadata, provider and child sets start empty rather than null.
	 */
	private Set fMetadatas = new HashSet();
	private Set fProviders = new HashSet();
	private Boolean fBlackUrl;
	/**
	 * Child urls hold the white and black urls that the export lists under a start url.
	 */
	private Set fChildUrls = new HashSet();

	/**
	 * Codes for the constructor's first switch; any other value leaves both catalog and web false.
	 */
	public static final int TYPE_CATALOG = 0;
	public static final int TYPE_WEB = 1;

	/**
	 * Codes for the constructor's second switch; each known code sets exactly one of the three
	 * role flags true.
	 */
	public static final int BW_TYPE_START = 0;
	public static final int BW_TYPE_WHITE = 1;
	public static final int BW_TYPE_BLACK = 2;

	private Long fTimeStamp = new Long(0);
	
	/**
	 * Leaves the url string and every Boolean flag null, while the id is -1 and the timestamp is
	 * 0.
	 */
	public Url() {
		super();
	}

	/**
	 * Trace: new Url("x", TYPE_WEB, BW_TYPE_BLACK) gives catalog false, web true, start false,
	 * white false and black true. A typ of 7 sets both type flags false, not null.
	 */
	public Url(String name, int typ, int bwTyp) {
		this.fUrl = name;

		switch (typ) {
		case TYPE_CATALOG:
			this.fCatalog = Boolean.TRUE;
			this.fWeb = Boolean.FALSE;
			break;
		case TYPE_WEB:
			this.fCatalog = Boolean.FALSE;
			this.fWeb = Boolean.TRUE;
			break;
		default:
			this.fCatalog = Boolean.FALSE;
			this.fWeb = Boolean.FALSE;
			break;
		}

		switch (bwTyp) {
		case BW_TYPE_START:
			this.fStartUrl = Boolean.TRUE;
			this.fWhiteUrl = Boolean.FALSE;
			this.fBlackUrl= Boolean.FALSE;
			break;
		case BW_TYPE_WHITE:
			this.fStartUrl = Boolean.FALSE;
			this.fWhiteUrl = Boolean.TRUE;
			this.fBlackUrl= Boolean.FALSE;
			break;
		case BW_TYPE_BLACK:
			this.fStartUrl = Boolean.FALSE;
			this.fWhiteUrl = Boolean.FALSE;
			this.fBlackUrl= Boolean.TRUE;
			break;
		default:
		this.fStartUrl = Boolean.FALSE;
		this.fWhiteUrl = Boolean.FALSE;
		this.fBlackUrl= Boolean.FALSE;
			break;
		}
	}

	public Long getId() {
		return fId;
	}

	public void setId(Long id) {
		fId = id;
	}

	public Boolean isCatalog() {
		return fCatalog;
	}

	public void setCatalog(Boolean catalog) {
		fCatalog = catalog;
	}

	public Set getMetadatas() {
		return fMetadatas;
	}

	public void setMetadatas(Set metadatas) {
		fMetadatas = metadatas;
	}

	public Boolean isStartUrl() {
		return fStartUrl;
	}

	public void setStartUrl(Boolean startUrl) {
		fStartUrl = startUrl;
	}

	public String getUrl() {
		return fUrl;
	}

	public void setUrl(String url) {
		fUrl = url;
	}

	public Boolean isWeb() {
		return fWeb;
	}

	public void setWeb(Boolean web) {
		fWeb = web;
	}

	public Boolean isWhiteUrl() {
		return fWhiteUrl;
	}

	public void setWhiteUrl(Boolean whiteUrl) {
		fWhiteUrl = whiteUrl;
	}

	public Set getProviders() {
		return fProviders;
	}

	public void setProviders(Set providers) {
		fProviders = providers;
	}

	/**
	 * Identity is the id alone (an unsaved url's is the object itself), so changing the id of a url
	 * held in a HashSet breaks lookups.
	 */
	public boolean equals(Object obj) {
		return equalsById(obj);
	}

	/**
	 * Ids must match, and an id of -1 counts only for the same object. Two urls with id 5 are
	 * equal, while two distinct urls with id -1 are not.
	 */
	private boolean equalsById(Object obj){
		Url tempUrl = (Url) obj;
		return (this.fId.equals(tempUrl.getId())) && (this == tempUrl || this.fId.longValue() != -1);
	}
	
	/**
	 * Compares the url string and all five flags, and every one of them must be non-null on both
	 * urls.
	 */
	private boolean equalsByMember(Object obj) {
		Url tempUrl = (Url) obj;
		boolean sameUrl = (tempUrl.getUrl().equals(this.fUrl));
		boolean sameWeb = (tempUrl.isWeb().equals(this.fWeb));
		boolean sameCatalog = (tempUrl.isCatalog().equals(this.fCatalog));
		boolean sameStartUrl = (tempUrl.isStartUrl().equals(this.fStartUrl));
		boolean sameWhiteUrl = (tempUrl.isWhiteUrl().equals(this.fWhiteUrl));
		boolean sameBlackUrl = (tempUrl.isBlackUrl().equals(this.fBlackUrl));
		return sameUrl && sameWeb && sameCatalog && sameStartUrl && sameWhiteUrl && sameBlackUrl;
	}

	public Boolean isBlackUrl() {
		return fBlackUrl;
	}

	public void setBlackUrl(Boolean blackUrl) {
		fBlackUrl = blackUrl;
	}

	/**
	 * Gives, for example, "id:5 url:x web:true catalog:false start:false white:false black:true".
	 */
	public String toString(){
		return "id:"+getId() + " url:" + getUrl() + " web:"+isWeb()+" catalog:"+isCatalog()+" start:"+isStartUrl()+ " white:"+isWhiteUrl()+ " black:"+isBlackUrl(); 
	}
	
	public int hashCode(){
		return hashCodeById();
	}
	
	/**
	 * All unsaved urls share the hash of -1 and so collide, yet they stay unequal.
	 */
	private int hashCodeById(){
		return this.fId.hashCode();
	}
	
	/**
	 * The sum of the member hashes matches the member-based equality.
	 */
	private int hashCodeByMember(){
		int url = this.fUrl.hashCode();
		int web = this.fWeb.hashCode();
		int catalog = this.fCatalog.hashCode();
		int startUrl = this.fStartUrl.hashCode();
		int whiteUrl = this.fWhiteUrl.hashCode();
		int blackUrl = this.fBlackUrl.hashCode();
		return url+web+catalog+startUrl+whiteUrl+blackUrl;
	}

	/**
	 * Replaces the set reference. The web export reads a start url's white and black children from
	 * here.
	 */
	public void setChildUrls(Set urls) {
		fChildUrls = urls;
	}

	public Set getChildUrls() {
		return fChildUrls;
	}

	public Long getTimeStamp() {
		return fTimeStamp;
	}

	public void setTimeStamp(Long timeStamp) {
		fTimeStamp = timeStamp;
	}

	
}
