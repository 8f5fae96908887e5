/*
 * Describes the request for the queryAtmosphereBar remote call. It holds the API name, version
 * "1.0" and two flags, for ecode and session, that both default to false, plus the single
 * barAtmosphereCmd parameter. Every value is an instance field with a getter and setter, so each
 * request object can be changed on its own.
 */
package com.quanoto.android.dynamictheme.business;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeMosappQueryAtmosphereBarRequest implements IMTOPDataObject {
	/**
	 * These are instance fields, not constants, so a setter changes only this request's name,
	 * version or flags.
	 */
	private String API_NAME = "mtop.taobao.xlife.mosapp.queryAtmosphereBar";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String api_NAME) {
		API_NAME = api_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	
	/**
	 * 接口所需参数
	 */
	private String barAtmosphereCmd = null;

	public String getBarAtmosphereCmd() {
		return barAtmosphereCmd;
	}
	public void setBarAtmosphereCmd(String barAtmosphereCmd) {
		this.barAtmosphereCmd = barAtmosphereCmd;
	}
	
	
}
