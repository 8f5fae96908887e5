/*
 * Request data holder for "mtop.alicom.taowifi.login", version "1.0", and the widest of these
 * requests: equipment id, name and MAC, a redirect URL, and the SSID, access point MAC and IP.
 * Each field has a plain getter and setter with no checks, so null or empty values pass through
 * unchanged.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiLoginRequest implements IMTOPDataObject{
    private String equipId;
	private String equipName;
	/**
	 * Kept as a String; nothing here checks that it is a well-formed URL.
	 */
	private String redirectURL;
	private String equipMac;
	private String ssid;
	private String apMac;
	private String ip;
    /**
     * Per-instance defaults; setAPI_NAME, setVERSION and the flag setters change only this object.
     */
    private String API_NAME = "mtop.alicom.taowifi.login";
    private String VERSION = "1.0";
    /**
     * Both flags start true.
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
	public String getEquipId() {
		return equipId;
	}
	public void setEquipId(String equipId) {
		this.equipId = equipId;
	}
	public String getEquipName() {
		return equipName;
	}
	public void setEquipName(String equipName) {
		this.equipName = equipName;
	}
	public String getRedirectURL() {
		return redirectURL;
	}
	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}
	public String getEquipMac() {
		return equipMac;
	}
	public void setEquipMac(String equipMac) {
		this.equipMac = equipMac;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getApMac() {
		return apMac;
	}
	public void setApMac(String apMac) {
		this.apMac = apMac;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
    
}
