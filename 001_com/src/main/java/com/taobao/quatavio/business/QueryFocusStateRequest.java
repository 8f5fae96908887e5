/*
 * Request parameters for the focus-state call. The API name, version and two flags are fields with
 * getters and setters. So are the queried user id and the login user id, which stay null until
 * set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFocusStateRequest implements IMTOPDataObject {


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String AP) {
        API_NAME = AP;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSIO) {
        VERSION = VERSIO;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_EC) {
        NEED_ECODE = NEED_EC;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSIO) {
        NEED_SESSION = NEED_SESSIO;
    }

    /**
     * Instance fields, not constants, so each request can change them through the setters above.
     */
    private String API_NAME = "mtop.alibaba.mos.associate.guider.queryHomePage";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    private String userId = null;
    private String loginUserId = null;

}
