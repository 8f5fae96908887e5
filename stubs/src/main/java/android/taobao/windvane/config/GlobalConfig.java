/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.config;

import android.app.Application;

/** The container's global settings, as the app gave them. */
public class GlobalConfig {
    public static Application context;
    public static EnvEnum env = EnvEnum.ONLINE;

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private String appTag;
    private String appVersion;
    private String appKey;
    private String ttid;
    private String uc7ZPath;
    private boolean logOpen;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setParams(WVAppParams params) {
        appTag = params.appTag;
        appVersion = params.appVersion;
        appKey = params.appKey;
        ttid = params.ttid;
    }

    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    public boolean isLogOpen() {
        return logOpen;
    }

    public String getAppTag() {
        return appTag;
    }

    /** Where the UC core archive lies (kept; there is no UC core to load). */
    public void setUc7ZPath(String path) {
        uc7ZPath = path;
    }
}
