/* Stand-in for the old Taobao SDK entry (android.taobao.common.TaoSDK): keeps what it is given; the server is not reached. */
package android.taobao.common;

import android.app.Application;

/** Keeps the application and the api base, app key, app name and scheme given at start. */
public final class TaoSDK {

    private static Application application;
    private static String apiBaseUrl;
    private static String appKey;
    private static String appName;
    private static String scheme;

    public static synchronized void init(Application app, String apiBase, String key, String name, String urlScheme) {
        application = app;
        apiBaseUrl = apiBase;
        appKey = key;
        appName = name;
        scheme = urlScheme;
    }
}
