/*
 * Describes the background image request to the network layer: the API name, its version and two
 * flags named NEED_ECODE and NEED_SESSION. The request declares no parameter fields beyond these
 * four, and each has a plain getter and setter.
 */
package com.taobao.quatavio.shoppingguide.home.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGuiderTabBandBackgroundImgGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.mos.guider.tab.band.background.img.get";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, and a caller can change them through the setters before the
     * request is started.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public MtopGuiderTabBandBackgroundImgGetRequest() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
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
