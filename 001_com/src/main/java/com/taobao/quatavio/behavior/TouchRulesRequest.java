/*
 * Request for the list of rule scenes. It carries no parameters of its own, only the API name,
 * version and two flags, each with a getter and a setter. BehaviorManager sends it only while its
 * scene cache is empty.
 */
package com.taobao.quatavio.behavior;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TouchRulesRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.mj.mosumt.intelligence.innertouch.queryTouchRules";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = false;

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
