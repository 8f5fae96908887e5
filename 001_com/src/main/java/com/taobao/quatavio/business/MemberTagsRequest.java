/*
 * Request for querying member tags, with the API name, version and the encoding and session flags
 * preset, each changeable through its setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MemberTagsRequest implements IMTOPDataObject {
	
	private String API_NAME = "mtop.alibaba.mos.member.queryMemberTags";
	private String VERSION = "1.1";
	/**
	 * Both flags default to true, and a setter changes only this instance.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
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

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	
}
