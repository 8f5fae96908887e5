/*
 * Request data holder for "mtop.alicom.taowifi.logout", version "1.0", carrying only an equipment
 * id besides the API name, version and two flags. These are instance fields with defaults, so each
 * new object starts with the same name, version and flags until its setters change them.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiLogoutRequest implements IMTOPDataObject{
    private String equipId;
    private String API_NAME = "mtop.alicom.taowifi.logout";
    private String VERSION = "1.0";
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
    
}
