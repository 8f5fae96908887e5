/*
 * Version 1.0 request for the same follow API name as FollowUserRequest. It carries a source user
 * id, a target user id and an int flag instead of a connection key, and its encode and session
 * flags start true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowUserRequestV1 implements IMTOPDataObject {
    private long from_user_id;

    /**
     * Unlike the other fields, flag is package-private, so classes in this package can read or
     * write it without the accessors.
     */
    int flag;

    private long to_user_id;

    private String API_NAME = "mtop.taobao.taojie.follow";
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

    /**
     * The user-id accessors store and return the raw long values unchanged; an id that is never
     * set stays 0.
     */
    public long getFromUser() {
        return from_user_id;
    }

    public void setFromUser(long from_user_id) {
        this.from_user_id = from_user_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getToUserId() {
        return to_user_id;
    }

    public void setToUserId(long to_user_id) {
        this.to_user_id = to_user_id;
    }
}
