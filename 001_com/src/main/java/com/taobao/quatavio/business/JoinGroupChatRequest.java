/*
 * Request object for joining a group chat. It carries the group chat id and the user id, plus the
 * API name, the version and two flags. Each of these has one getter and one setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class JoinGroupChatRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.joinGroupChat";
    private String VERSION = "1.0";
    /**
     * Both flags start true, matching the other community requests in this package.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both ids stay null unless their setters are called.
     */
    private String groupChatId=null;
    private String userId=null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getGroupChatId() {
        return groupChatId;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
