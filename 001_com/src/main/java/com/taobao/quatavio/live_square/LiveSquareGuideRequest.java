/*
 * Request object for the live square guide call. The user id is captured as a string when the
 * object is created, and the setters let the API name, version and the encode and session flags,
 * both false by default, be changed before sending.
 */
package com.taobao.quatavio.live_square;

import com.taobao.quatavio.model.PersonalModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSquareGuideRequest implements IMTOPDataObject {
    private  String API_NAME="mtop.alibaba.mos.live.square.guide";
    private  String VERSION="1.0";
    private  boolean NEED_ECODE=false;
    private  boolean NEED_SESSION=false;

    /**
     * Taken from PersonalModel at construction time, so build a new request after the user
     * changes.
     */
    public String userId=String.valueOf(PersonalModel.getInstance().getTbUserId());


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
