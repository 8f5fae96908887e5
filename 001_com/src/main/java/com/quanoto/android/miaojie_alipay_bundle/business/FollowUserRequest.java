/*
 * Request object for the "mtop.taobao.taojie.follow" API, version 2.0, with connectionKey as its
 * only business parameter. Unlike the public-field request in the same package, it keeps every
 * value private behind getters and setters, so each instance can override the API name, version
 * and both flags.
 */
package com.quanoto.android.miaojie_alipay_bundle.business;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowUserRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.taojie.follow";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Left null until setConnectionKey is called.
     */
    private String connectionKey;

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

    public String getConnectionKey() {
        return connectionKey;
    }

    public void setConnectionKey(String connectionKey) {
        this.connectionKey = connectionKey;
    }
}
