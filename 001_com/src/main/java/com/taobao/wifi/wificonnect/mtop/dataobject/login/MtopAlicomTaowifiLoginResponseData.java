/*
 * Login reply payload with two strings, take and loginUrl.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiLoginResponseData implements IMTOPDataObject{
	
	/**
	 * This field is public, unlike loginUrl, so it can be read or written directly as well as
	 * through getTake and setTake.
	 */
	public String take;
	
	private String loginUrl;

	public String getTake() {
		return take;
	}

	public void setTake(String take) {
		this.take = take;
	}
	public String getLoginUrl() {
		return loginUrl;
	}
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

}
