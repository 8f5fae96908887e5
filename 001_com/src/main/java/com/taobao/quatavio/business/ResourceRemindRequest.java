/*
 * Describes the resource-remind call, which has no business fields. It holds only the API name,
 * the version and two flags, each readable and writable through bean accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResourceRemindRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.mos.venus.resource.remind";

	private String VERSION = "1.0";
	
	/**
	 * Both flags start false here; the remove-administrator request starts them true. The setters
	 * can change them on each instance.
	 */
	private boolean NEED_ECODE = false;
	
	private boolean NEED_SESSION = false;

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

	public void setAPI_NAME(String aPIName) {
		API_NAME = aPIName;
	}

	public void setNEED_ECODE(boolean nEEDECODE) {
		NEED_ECODE = nEEDECODE;
	}

	public void setNEED_SESSION(boolean nEEDSESSION) {
		NEED_SESSION = nEEDSESSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	
}
