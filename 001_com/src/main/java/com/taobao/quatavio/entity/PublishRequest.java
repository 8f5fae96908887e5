/*
 * Carries the settings for one mtop call: its API name, version, whether ecode and session are
 * needed, and a resource config string. The first four start at fixed defaults in their field
 * initializers. resourceConfig stays null until setResourceConfig is called. Every field has a
 * public getter and setter.
 */
package com.taobao.quatavio.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishRequest implements IMTOPDataObject {

    // mtop的方法名
    private String API_NAME = "mtop.mos.venus.resource.mobilePublish";
    // mtop的版本号
    private String VERSION = "1.0";
    // 是否需要ecode
    private boolean NEED_ECODE = true;
    // 是否需要session
    private boolean NEED_SESSION = true;
    // 资源配置
    private String resourceConfig;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getResourceConfig() {
        return resourceConfig;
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

    /**
     * These upper-case names are instance fields, not constants, so each setter changes the value
     * for this request only.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setResourceConfig(String resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
