/*
 * Request bean for removing a group administrator. It carries the group and user ids together with
 * the API name, version and two boolean flags, all exposed through bean-style getters and setters
 * as an IMTOPDataObject.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RemoveGroupAdministratorRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.mos.community.removeGroupAdministrator";

	private String VERSION = "1.0";

	/**
	 * Both flags start true here, while the resource-remind request starts them false.
	 */
	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true; 

	/**
	 * Both ids stay null until set. RemoveGroupAdminiBusiness.remove sets both of them before the
	 * request starts.
	 */
	private String groupId = null;
	private String userId = null;
	
	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getUserId() {
		return userId;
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

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setNEED_ECODE(boolean nEEDECODE) {
		NEED_ECODE = nEEDECODE;
	}

	public void setNEED_SESSION(boolean nEEDSESSION) {
		NEED_SESSION = nEEDSESSION;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
