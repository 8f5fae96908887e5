/*
 * Request for the tab bar image API, version 1.0, with the ECODE and SESSION flags off and no
 * parameters beyond the four call settings. Each setting has a getter and a setter, so a caller
 * can point the same object at another name or version, or flip either flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGuiderTabBarImgGetRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.mos.guider.tab.tab.bar.img.get";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

    // getters
    public String getAPI_NAME(){return API_NAME;}
    public String getVERSION(){return VERSION;}
    public boolean isNEED_ECODE(){return NEED_ECODE;}
    public boolean isNEED_SESSION(){return NEED_SESSION;}

    // setters
    public void setAPI_NAME(String API_NAME){this.API_NAME = API_NAME;}
    public void setNEED_ECODE(boolean NEED_ECODE){this.NEED_ECODE = NEED_ECODE;}
    public void setNEED_SESSION(boolean NEED_SESSION){this.NEED_SESSION = NEED_SESSION;}
    public void setVERSION(String VERSION){this.VERSION = VERSION;}
}
