/*
 * Request data object for removing one user from a group chat. The API name, version and two flags
 * are preset in private fields, each with a get/set pair, and the group chat id and user id are
 * sent with them. EditNormalGroupChatBusiness.deleteGroup fills both ids and passes the object to
 * startRequest.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeleteGroupUserRequest implements IMTOPDataObject {
    private boolean NEED_ECODE = true;
    private String API_NAME = "mtop.alibaba.mos.community.deleteGroupUser";
    private String VERSION = "1.0";
    private boolean NEED_SESSION = true;
    /**
     * Both ids stay null until their setters are called; nothing here checks them.
     */
    private String groupChatId = null;
    private String userId = null;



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

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }



}
