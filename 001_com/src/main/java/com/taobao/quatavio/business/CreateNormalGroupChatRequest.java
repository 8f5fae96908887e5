/*
 * Request object whose four upper-case fields fix the api name, version 1.0, and NEED_ECODE and
 * NEED_SESSION both true. Only groupMembers and title can be changed by callers.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Creates a group chat named title with the members in groupMembers (one string of user ids, sent
 * as given).
 */
public class CreateNormalGroupChatRequest implements IMTOPDataObject {
    /**
     * These four are private and have only getters, so nothing outside the class can change the
     * api name, the version or the two flags.
     */
    private String API_NAME = "mtop.alibaba.mos.community.createGroupChat";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both stay null until their setters run. groupMembers is a single string, not a list.
     */
    private String groupMembers = null;
    private String title = null;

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

    public String getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(String groupMembers) {
        this.groupMembers = groupMembers;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
