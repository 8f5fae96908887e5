/*
 * Describes one mtop request for a mall page's float stripe. The API name, its version and two
 * flags for whether an ecode or a session is needed start with defaults that the setters can
 * change per request. The user, page and mall ids are its parameters, null until set;
 * HomeFloatStripeGetResponse holds the answer.
 */
package com.quanoto.android.startup.widget.floatstripe;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The request for the float stripe of a page of a mall (mtop.alibaba.mos.app.bottom.get).
 */
public class HomeFloatStripeGetRequest implements IMTOPDataObject {

    /**
     * The API name and VERSION "1.0" are defaults that setAPI_NAME and setVERSION can replace.
     */
    private String API_NAME = "mtop.alibaba.mos.app.bottom.get";
    private String VERSION = "1.0";
    /**
     * Both flags start false, so the request asks for neither an ecode nor a session unless a
     * setter changes them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * The three ids stay null until the caller sets them before sending.
     */
    private String userId = null;
    private String pageId = null;
    private String mallId = null;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }
}
