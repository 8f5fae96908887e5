/*
 * Describes one MTOP call: the API name and version, flags saying it needs neither an ecode nor a
 * session, and one request parameter. Each value sits in a plain field behind a getter and setter
 * pair, with no checks on what is set.
 */
package com.quatavio.dynamictheme.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeMosappQueryAtmosphereBarRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.taobao.xlife.mosapp.queryAtmosphereBar";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The only request parameter; it stays null until setBarAtmosphereCmd sets it.
     */
    private String barAtmosphereCmd = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getBarAtmosphereCmd() {
        return this.barAtmosphereCmd;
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

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }

    public void setBarAtmosphereCmd(String barAtmosphereCmd) {
        this.barAtmosphereCmd = barAtmosphereCmd;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

}
