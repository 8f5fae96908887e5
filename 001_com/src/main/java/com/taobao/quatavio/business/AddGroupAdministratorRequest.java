/*
 * Parameters for making one user an administrator of one group chat. The group id and user id stay
 * null until they are set, and the API name, version and two flags can be read and replaced
 * through getter and setter pairs.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddGroupAdministratorRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.addGroupAdministrator";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    /**
     * Unlike the touch-rule requests, this one sets the session flag to true.
     */
    private boolean NEED_SESSION = true;

    private String groupId = null;
    private String userId = null;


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

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    /**
     * AddGroupAdminiBusiness.add stores the group chat id here.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
