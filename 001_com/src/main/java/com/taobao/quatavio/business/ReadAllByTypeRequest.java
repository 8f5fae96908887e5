/*
 * Holds the parameters of an MTOP call for the API named in API_NAME at version 1.0, with both
 * flags starting true and a single int type. Every field has a getter and a setter, and the class
 * implements IMTOPDataObject.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReadAllByTypeRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.mos.tmc.client.readallbytype";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Stays 0 until setType is called.
     */
    private int type;

    //GETTER

    public String getAPI_NAME() {
        return API_NAME;
    }

    public int getType() {
        return type;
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

    //SETTER

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
