/* Stand-in for the Halo monitor's data beans (com.alibaba.android.halo.monitor.bean). See README. */
package com.alibaba.android.halo.monitor.bean;

/** Which module, page and business an alarm point belongs to. */
public class ModuleInfo {
    private String module;
    private String pageName;
    private String pageVersion;
    private String bizCode;
    private String appCode;
    private String extra;

    public ModuleInfo(String module, String pageName, String pageVersion, String bizCode, String appCode, String extra) {
        this.module = module;
        this.pageName = pageName;
        this.pageVersion = pageVersion;
        this.bizCode = bizCode;
        this.appCode = appCode;
        this.extra = extra;
    }

    public String getModule() {
        return module;
    }
}
