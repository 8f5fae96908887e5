/*
 * Request object for starting an IM chat. It carries the target user, a counter id, an entrance
 * URL and an ext JSON object of extra fields. firstOpenWindow has no field of its own; it is kept
 * as a key inside ext.
 */
package com.taobao.quatavio.business;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InitiateImChatRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.initiateImChat";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String toUserId=null;
    private String counterId=null;
    private String entrance=null;
    /**
     * ext is created at construction and has no setter, so getExt never returns null. getExt also
     * returns the live object, so a change a caller makes to it changes the request.
     */
    private JSONObject ext = new JSONObject();

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getCounterId() {
        return counterId;
    }

    public String getEntrance() {
        return entrance;
    }

    /**
     * Returns the same object on every call rather than a copy.
     */
    public JSONObject getExt() {
        return ext;
    }

    public String getToUserId() {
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

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setCounterId(String counterId) {
        this.counterId = counterId;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /**
     * Stores the flag as the "firstOpenWindow" entry of ext, replacing any earlier value under
     * that key, including one merged in from a caller.
     */
    public void setFirstOpenWindow(boolean firstOpenWindow) {
        this.ext.put("firstOpenWindow", firstOpenWindow);
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
