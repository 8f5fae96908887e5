/*
 * Request object for the home-page popup call. It carries the API name and version, two boolean
 * flags, and three optional identifiers: user, page and mall. Every field is private, and each has
 * one getter and one setter. The object holds data only and sends nothing itself.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomePopupGetRequest implements IMTOPDataObject{
    /**
     * The name and version start at fixed values, but their setters can replace them on any
     * instance.
     */
    private String API_NAME = "mtop.alibaba.mos.app.homepage.popup";
    private String VERSION = "1.0";
    /**
     * Both flags start false, unlike the community chat requests in this package, where both start
     * true.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The user, page and mall identifiers stay null unless the caller sets them.
     */
    private String userId = null;
    private String pageId = null;
    private String mallId = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getMallId() {
        return mallId;
    }

    public String getPageId() {
        return pageId;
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

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
