/*
 * Request object for the tab-switch query. It carries the API name, a version, two flags and a
 * user id, and each has a getter and setter pair.
 */
package com.quanoto.android.startup.utils.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMosAssociateGuiderQueryTabSwitchRequest implements IMTOPDataObject {
    /**
     * These start as the query's API name, version 1.0, no ecode and a session required; the
     * fields are per instance, so a setter changes only that request.
     */
    private String API_NAME = "mtop.alibaba.mos.associate.guider.queryTabSwitch";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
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

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
