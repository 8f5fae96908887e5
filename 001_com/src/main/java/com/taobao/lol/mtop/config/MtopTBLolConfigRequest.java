/*
 * Request data object for the config call, exposing the API name, version and the ecode and
 * session flags through getters and setters.
 */
package com.taobao.lol.mtop.config;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTBLolConfigRequest implements IMTOPDataObject {
    /**
     * Defaults are version 1.0, ecode not needed and session needed; each setter overrides one
     * default before the object is passed on.
     */
    private String API_NAME = "com.taobao.bullet.client.service.MtopService.getConfig";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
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
