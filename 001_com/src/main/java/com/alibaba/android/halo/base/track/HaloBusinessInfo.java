/*
 * Holds a page's module, scene and store info, and flattens the store fields so a monitor can read
 * them directly.
 */
package com.alibaba.android.halo.base.track;

/**
 * Who a page's alarm points and track events belong to: the monitor module, the scene (e.g.
 * "purchase", "carts") and the store page.
 */
public class HaloBusinessInfo {
    private final String module;
    private final String scene;
    private final AstoreInfo astoreInfo;
    /**
     * Never null: starts empty, and setVersion turns null into an empty string.
     */
    private String version = "";

    public HaloBusinessInfo(String module, String scene, AstoreInfo astoreInfo) {
        this.module = module;
        this.scene = scene;
        this.astoreInfo = astoreInfo;
    }

    public String getModule() {
        return module;
    }

    public String getScene() {
        return scene;
    }

    public AstoreInfo getAstoreInfo() {
        return astoreInfo;
    }

    /**
     * Each store getter gives null when no AstoreInfo was passed; HaloAlarmMonitor feeds these
     * values into its ModuleInfo.
     */
    public String getPage() {
        return astoreInfo == null ? null : astoreInfo.getPage();
    }

    public String getBizCode() {
        return astoreInfo == null ? null : astoreInfo.getBizCode();
    }

    public String getAppCode() {
        return astoreInfo == null ? null : astoreInfo.getAppCode();
    }

    public String getPageId() {
        return astoreInfo == null ? null : astoreInfo.getPageId();
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public HaloBusinessInfo setVersion(String version) {
        this.version = version == null ? "" : version;
        return this;
    }
}
