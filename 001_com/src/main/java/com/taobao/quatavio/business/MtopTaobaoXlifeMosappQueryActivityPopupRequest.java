/*
 * Request for the activity-popup query, built from a mall id and a show-page string. The call
 * properties and both parameters are private and reached through getters and setters.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeMosappQueryActivityPopupRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.taobao.xlife.mosapp.queryActivityPopup";

	private String VERSION = "1.0";

	/**
	 * Both the ecode and session flags default to false here; every other request in this package
	 * sets the session flag to true.
	 */
	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;



	/** 商场ID */
	private long mallId = 0l;


	/** 展示页面 */
	private String showPage = null;


	public String getAPI_NAME() {
		return API_NAME;
	}

	
	public long getMallId() {
		return mallId;
	}

	
	public String getShowPage() {
		return showPage;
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

	
	public void setAPI_NAME(String api_NAME) {
		API_NAME = api_NAME;
	}

	
	public void setMallId(long mallId) {
		this.mallId = mallId;
	}

	
	public void setNEED_ECODE(boolean need_ECODE) {
		NEED_ECODE = need_ECODE;
	}

	
	public void setNEED_SESSION(boolean need_SESSION) {
		NEED_SESSION = need_SESSION;
	}

	
	public void setShowPage(String showPage) {
		this.showPage = showPage;
	}

	
	public void setVERSION(String version) {
		VERSION = version;
	}

	
	
}
