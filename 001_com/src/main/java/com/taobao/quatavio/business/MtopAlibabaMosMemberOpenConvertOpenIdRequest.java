/*
 * Describes one call to the convertOpenId API, version 1.0, with both the ECODE and SESSION flags
 * set to true and no request parameters of its own. Getters and setters expose each of the four
 * call settings. MtopOpenIdBusiness.query sends a fresh instance with these defaults unchanged.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaMosMemberOpenConvertOpenIdRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.alibaba.mos.member.open.convertOpenId";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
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

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

}
