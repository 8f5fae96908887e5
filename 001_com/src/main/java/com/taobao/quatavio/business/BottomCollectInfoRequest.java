/*
 * Holds the parameters for one remote call. The API name, version and two flags are set by
 * default, and the caller fills in the rid, type and handleType strings. Every field has a getter
 * and a setter, so even the API name and version can be changed before the request is sent.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BottomCollectInfoRequest implements IMTOPDataObject{
	/**
	 * Setting this or VERSION changes which remote API and version the request names.
	 */
	private String API_NAME = "mtop.alibaba.mos.app.bottom.colletInfo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	
	private String rid;
	private String type;
	private String handleType;
	
	public BottomCollectInfoRequest(){}

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getHandleType() {
		return handleType;
	}

	public String getRid() {
		return rid;
	}

	public String getType() {
		return type;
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

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	
}
