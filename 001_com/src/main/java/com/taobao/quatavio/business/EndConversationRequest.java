/*
 * Request data object for ending a chat session. It holds a preset API name, version and two
 * flags, each with a get/set pair, plus the id of the other user. EndConversationBusiness sets
 * that id and hands the object to startRequest.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class EndConversationRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.finishChatSession";
    private String VERSION = "1.0";
    /**
     * Stays null until setToUserId is called; nothing here checks it.
     */
    private String toUserId = null;
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }
    public String getVERSION() {
        return VERSION;
    }
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * 会话对方用户ID
     * @return
     */
    public String getToUserId() {
        return toUserId;
    }

    /**
     * 会话对方用户ID
     * @param toUserId
     */
    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

}
