/*
 * Request object for the private chat info call: it holds the API name, the version and the two
 * flags, both true by default, next to the call's parameters.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryPrivateChatInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.queryPrivateChatInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays 0 until setToUserId is called; nothing here checks that a real id was set.
     */
    private long toUserId=0;
    /**
     * Null unless setEncryptedGuiderStr is called.
     */
    private String encryptedGuiderStr=null;
   
	public String getAPI_NAME() {
        return API_NAME;
    }
    public String getEncryptedGuiderStr() {
		return encryptedGuiderStr;
	}
    public long getToUserId() {
		return toUserId;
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
    public void setEncryptedGuiderStr(String encryptedGuiderStr) {
		this.encryptedGuiderStr = encryptedGuiderStr;
	}
    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }
    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }
    public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}
	public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }
}
