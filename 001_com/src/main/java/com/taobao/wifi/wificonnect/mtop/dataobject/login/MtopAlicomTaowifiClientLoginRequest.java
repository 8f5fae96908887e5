/*
 * Request data holder for "mtop.alicom.taowifi.clientLogin", version "1.0", with only an equipment
 * id and an SSID besides the API name, version and two flags. As in the other request classes
 * here, these settings are per-instance fields, and their setters let one object change them.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiClientLoginRequest implements IMTOPDataObject{
	
    private String equipId;
	private String ssid;

    public String getEquipId() {
		return equipId;
	}
	public void setEquipId(String equipId) {
		this.equipId = equipId;
	}
	private String API_NAME = "mtop.alicom.taowifi.clientLogin";
    private String VERSION = "1.0";
    /**
     * Both flags start true for each instance.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    
    
    public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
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

	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

}
