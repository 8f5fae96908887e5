/*
 * Parameters for the touch-hit query that BehaviorManager sends after a behavior matches a cached
 * scene. It carries the rule id, page name and mall id, while the getter-backed private fields
 * give the API name, version and the two flags read when the request is built.
 */
package com.taobao.quatavio.behavior;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TouchHitRequest implements IMTOPDataObject {
    public String userId;
    public String mallId;
    public String ruleId;
    public String pageName;

    private String API_NAME = "mtop.mj.mosumt.intelligence.innertouch.queryTouchHit";
    private String VERSION = "1.0";
    /**
     * Both flags can be changed through the setters below before the request is built.
     */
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
