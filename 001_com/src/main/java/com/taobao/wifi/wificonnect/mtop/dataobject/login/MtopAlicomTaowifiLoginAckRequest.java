/*
 * Request data holder for "mtop.alicom.taowifi.login.ack", version "1.0", carrying an equipment
 * id, SSID, access point MAC and IP. Unlike the client login acknowledgement request, it has no
 * equipment name, equipment MAC or phone id.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiLoginAckRequest implements IMTOPDataObject{
    private String equipId;
	private String ssid;
	private String apMac;
	private String ip;
    /**
     * These are instance fields, not constants: the setters below can change the API name, version
     * and flags on one object without affecting others.
     */
    private String API_NAME = "mtop.alicom.taowifi.login.ack";
    private String VERSION = "1.0";
    /**
     * The ecode and session flags both default to true.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    

	public String getEquipId() {
		return equipId;
	}
	public void setEquipId(String equipId) {
		this.equipId = equipId;
	}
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
