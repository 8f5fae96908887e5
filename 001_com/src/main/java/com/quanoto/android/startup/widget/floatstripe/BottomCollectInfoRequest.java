/*
 * Data object handed to Mtop's build step for the collect-info call. The uppercase fields give the
 * API name, the version and two request flags; rid, type and handleType carry the call's
 * parameters. Every field has a getter and a setter. BottomCollectInfoBusiness sets only the three
 * parameters, so the rest keep the defaults below.
 */
package com.quanoto.android.startup.widget.floatstripe;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 底部浮层收集信息接口
 * mtop.alibaba.mos.app.bottom.colletInfo
 */
public class BottomCollectInfoRequest implements IMTOPDataObject {

    /**
     * Defaults naming the endpoint and its version; they are per instance and can be overridden
     * through the setters.
     */
    private String API_NAME        = "mtop.alibaba.mos.app.bottom.colletInfo";
    private String VERSION         = "1.0";
    /**
     * Both flags default to false, and nothing shown changes them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Null until the caller sets them.
     */
    private String rid = null;
    private String type = null;
    private String handleType = null;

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

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }
}
