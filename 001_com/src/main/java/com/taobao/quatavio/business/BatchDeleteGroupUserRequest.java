/*
 * Parameters for removing several users from one group chat in a single call. The group chat id
 * and user id list stay null until set, and the API name, version and two flags can be read and
 * replaced through getter and setter pairs.
 */
package com.taobao.quatavio.business;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchDeleteGroupUserRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.mos.community.batchDeleteGroupUser";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String groupChatId = null;
    private List<String> userIds = null;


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

    public String getGroupChatId() {
        return groupChatId;
    }

    /**
     * Despite the singular name, this getter and setUserId below work on the whole userIds list.
     * The setter keeps the caller's list object, so later changes to it show here.
     */
    public List<String> getUserId() {
        return userIds;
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

    public void setUserId(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
