/*
 * MTOP request object whose API name, version and the ECODE and SESSION flags start with fixed
 * defaults. Each value can be replaced through its setter, and the getters return the current
 * values.
 */
package com.taobao.quatavio.dinamicx.base.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DxPageMetaInfoRequest implements IMTOPDataObject {
    /**
     * These are instance fields rather than constants, so a setter changes only this request
     * object and new instances start from the defaults again.
     */
    private String API_NAME = "mtop.mos.venus.live.square.homepage";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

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
