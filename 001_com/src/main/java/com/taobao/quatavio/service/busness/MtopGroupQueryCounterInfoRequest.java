/*
 * Request object for the group counter-info API, carrying one group chat id. The API name, version
 * 1.0 and the ECODE and SESSION flags (both true) are per-instance fields with setters.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGroupQueryCounterInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.queryCounterInfo";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Starts as null; MtopGroupQueryCounterInfoBusiness.queryChatInfo sets it before the request
     * is started.
     */
    private String groupChatId = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getGroupChatId() {
        return groupChatId;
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

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
