/*
 * Request data object for the address-authorization call. It holds the API name and version, the
 * NEED_ECODE and NEED_SESSION flags (both true by default) and a numeric source, and exposes each
 * through a getter and setter.
 */
package com.taobao.quatavio.astore.buy.buness.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieTbaddrauthRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.taojie.tbaddrauth";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays 0 unless setSource is called; requestAuth sets 1.
     */
    private long source = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getSource() {
        return source;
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

    public void setSource(long source) {
        this.source = source;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
