/*
 * Carries one browse record to the remote API: the resource id, the browse duration and an
 * optional user id. The API name, version and flags travel with it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BrowseRecordRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.mos.venus.resource.browseRecord";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false; 
	
	/**
	 * These three fields have setters but no getters in this class. userId stays null when the
	 * user is not logged in, and browseDuration is 0 unless set.
	 */
	private String userId = null;
	private String resourceId = null;
	private long browseDuration = 0;
	
	public BrowseRecordRequest() {
	}

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setBrowseDuration(long browseDuration) {
		this.browseDuration = browseDuration;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
