/*
 * Holds the user id and online status for the online-state API. The API name, version and flags
 * are kept as mutable fields.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChangeImUserRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.mos.community.setOnlineState";
	private String VERSION = "1.0";
	/**
	 * Both flags default to true here, unlike BottomCollectInfoRequest, BrowseRecordRequest and
	 * CollectCouponsRequest, which set both to false.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true; 
	
	private String userId = null;
	/**
	 * Defaults to "0", the same value changeStatus sends when isNotice is true.
	 */
	private String status = "0";

    public ChangeImUserRequest(){
    	
    }

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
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

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
}
