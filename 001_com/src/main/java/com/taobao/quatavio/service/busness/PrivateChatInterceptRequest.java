/*
 * Request object for the pre-check call, holding the API name, the version, the two flags (true by
 * default) and the sender and receiver ids as strings.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PrivateChatInterceptRequest implements IMTOPDataObject{

    private String API_NAME = "mtop.alibaba.mos.community.preCheck";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both ids are null until set. PrivateChatInterceptBusiness fills fromUserId from
     * PersonalModel and toUserId from its argument.
     */
    private String fromUserId = null;
    private String toUserId = null;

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

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
