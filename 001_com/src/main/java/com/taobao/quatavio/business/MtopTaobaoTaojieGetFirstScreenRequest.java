/*
 * Request for the homepage launch call, with an API name, a version and two flags set false. Its
 * one parameter, blackRidList, starts as an empty string rather than null and can be read or set
 * directly or through its getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFirstScreenRequest implements IMTOPDataObject {

	public String API_NAME="mtop.alibaba.mos.app.homepage.launch";
	public String VERSION="1.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;

	public String blackRidList="";

	public String getBlackRidList() {
		return blackRidList;
	}
	public void setBlackRidList(String blackRidList) {
		this.blackRidList = blackRidList;
	}
}
