/*
 * Request object for the A/B test runtime API at version 2.0, with the encode and session flags
 * both false. Besides the name and version it carries a bid, a component and a module, all null
 * until set. GetMallAbBusiness fills them with the device utdid, "mall" and "mallPoi".
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetMallAbRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.mos.abtest.runtime.ab";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * These three parameters start null rather than empty, so a request built without calling the
     * setters holds nulls.
     */
    private String bid = null;
    private String component = null;
    private String module = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        this.API_NAME = api_name;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        this.NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

}
