/*
 * Carries the parameters for the link-mapping call that WashCarService builds and sends. It holds
 * the API name, version and two flags, both false by default, plus the url to map. Every field has
 * a plain getter and setter.
 */
package com.quanoto.android.modular_framework.thirdparty;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMosScThirdLinkMappingRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.mos.sc.third.link.mapping";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;


    /**
     * This is null until setUrl is called. goToNextPage sets it from the caller's url before the
     * request is built.
     */
    private String url = null;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
