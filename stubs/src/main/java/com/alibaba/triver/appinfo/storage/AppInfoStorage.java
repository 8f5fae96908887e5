/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.storage;

public class AppInfoStorage {
    private static final AppInfoStorage INSTANCE = new AppInfoStorage();

    public static AppInfoStorage getInstance() {
        return INSTANCE;
    }
    public com.alibaba.triver.appinfo.storage.AppInfoDao selectInfoById(String appId, String a1) { return null; }
}
