/*
 * Request for the city list. It holds only the API name, the version and two flags, both false,
 * exposed through getters and setters. It sends no other parameters.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryCityListRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.taobao.taojie.qryCityList";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public String getVERSION() {
		return this.VERSION;
	}
	/**
	 * These setters let a caller change the endpoint name or version at runtime without writing
	 * another class.
	 */
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
}
