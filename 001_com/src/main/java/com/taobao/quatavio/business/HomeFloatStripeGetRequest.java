/*
 * Parameters for the float stripe call: userId, pageId and mallId, all null until set. Next to
 * them sit the API name, the version and the NEED_ECODE/NEED_SESSION flags, both off by default.
 * HomeFloatStripeGetBusiness fills all three ids as strings before starting the call.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeFloatStripeGetRequest implements IMTOPDataObject {
	
	/**
	 * The ids are held as strings; callers convert them with String.valueOf, and no setter checks
	 * their format or null.
	 */
	private String userId = null;
	private String pageId = null;
	private String mallId = null;
    private String API_NAME = "mtop.alibaba.mos.app.bottom.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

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

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }
}
