/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.app.Application;

/** The message SDK's environment: the application and its settings. */
public final class Env {
    private static volatile Application application;
    private static volatile boolean debug;
    private static volatile String ttid = "";

    public static void init(Application app, boolean isDebug, String appTtid) {
        application = app;
        debug = isDebug;
        ttid = appTtid == null ? "" : appTtid;
    }

    /** The application given to {@link #init}, else the running application. */
    public static Application getApplication() {
        Application app = application;
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                application = app;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return app;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The server environment the SDK talks to: 0, the online one (no other is set up here). */
    public static int getType() {
        return 0;
    }

    /** Whether this is a test build of the app: not here (only {@link #isDebug()} is set). */
    public static boolean isTestVersion() {
        return false;
    }

    public static String getTTID() {
        return ttid;
    }

    /** The gateway key of a data source: none (no server). */
    public static String getMtopAccessKey(String dataSource) {
        return "";
    }

    /** The gateway token of a data source: none (no server). */
    public static String getMtopAccessToken(String dataSource) {
        return "";
    }

    /** A config's default: the one given. */
    public static String getDefaultConfig(String key, String defValue) {
        return defValue;
    }
}
