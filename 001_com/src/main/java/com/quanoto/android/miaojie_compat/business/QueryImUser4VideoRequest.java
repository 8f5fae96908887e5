/*
 * Request data object for the mtop API call named in API_NAME. It carries the API name, the
 * version, the ecode and session flags, and a public channelId parameter that starts as an empty
 * string. The getters and setters let the defaults be overridden per request.
 */
package com.quanoto.android.miaojie_compat.business;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryImUser4VideoRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.mos.community.queryImUser4Video";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;


    /**
     * Public with an empty default, so a request sent without setting it carries "" rather than
     * null.
     */
    public String channelId = "";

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
}
