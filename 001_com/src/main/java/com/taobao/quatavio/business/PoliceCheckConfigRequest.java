/*
 * Request body for mtop.mos.guider.security.rectification.getModuleShieldStatus, version 1.0, sent
 * with session but without ecode, and naming the caller through frontSideIdentify.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PoliceCheckConfigRequest implements IMTOPDataObject{

    private String API_NAME = "mtop.mos.guider.security.rectification.getModuleShieldStatus";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String frontSideIdentify = "mJAndroidApp";

    /**
     * Unlike the request classes above, these settings are private fields behind getters and
     * setters. A caller can change the API name, version or flags on an instance before it is
     * sent.
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getFrontSideIdentify() {
        return frontSideIdentify;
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

    public void setFrontSideIdentify(String frontSideIdentify) {
        this.frontSideIdentify = frontSideIdentify;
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
