/*
 * Request for the tenant member login API, version 1.0, with the ECODE and SESSION flags on.
 * Besides the four call settings, each with a getter and setter, it carries kickOffId, a public
 * field that starts as an empty string rather than null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMemberLoginRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.mos.msc.tenant.member.login";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	public String  kickOffId    	     = "";
	// getters
	public String getAPI_NAME(){return API_NAME;}
	public String getVERSION(){return VERSION;}
	public boolean isNEED_ECODE(){return NEED_ECODE;}
	public boolean isNEED_SESSION(){return NEED_SESSION;}

	// setters
	public void setAPI_NAME(String API_NAME){this.API_NAME = API_NAME;}
	public void setNEED_ECODE(boolean NEED_ECODE){this.NEED_ECODE = NEED_ECODE;}
	public void setNEED_SESSION(boolean NEED_SESSION){this.NEED_SESSION = NEED_SESSION;}
	public void setVERSION(String VERSION){this.VERSION = VERSION;}

}
