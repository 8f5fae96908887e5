/*
 * Request for the sharekey encryptlogined API, version 1.0, with the ECODE and SESSION flags on
 * and no parameters beyond the four call settings. Each setting has a getter and a setter. A fresh
 * instance sends these defaults, and the setters change name, version or either flag on that
 * instance only.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopShareKeyEncryptdataRequest implements IMTOPDataObject {

	private String API_NAME ="mtop.alibaba.mos.tracker.sharekey.encryptlogined";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME(){return API_NAME;}
    public String getVERSION(){return VERSION;}
    public boolean isNEED_ECODE(){return NEED_ECODE;}
    public boolean isNEED_SESSION(){return NEED_SESSION;}
    public void setAPI_NAME(String API_NAME){this.API_NAME = API_NAME;}
    public void setNEED_ECODE(boolean NEED_ECODE){this.NEED_ECODE = NEED_ECODE;}
    public void setNEED_SESSION(boolean NEED_SESSION){this.NEED_SESSION = NEED_SESSION;}
    public void setVERSION(String VERSION){this.VERSION = VERSION;}

}
