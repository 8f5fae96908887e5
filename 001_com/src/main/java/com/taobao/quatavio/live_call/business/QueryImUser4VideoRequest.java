/*
 * Parameter object for the queryImUser4Video MTOP call. Its private API_NAME, VERSION, NEED_ECODE
 * and NEED_SESSION fields, with their getters and setters, describe how the call is made, here
 * without ecode or session; channelId is the one business field.
 */
package com.taobao.quatavio.live_call.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryImUser4VideoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.queryImUser4Video";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Starts as an empty string, so it is not null unless a caller assigns null.
     */
    public String channelId = "";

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

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }


}
