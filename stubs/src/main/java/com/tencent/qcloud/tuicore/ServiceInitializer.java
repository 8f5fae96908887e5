/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuicore;

import android.app.Application;
import android.content.Context;

/** Holds the application context the TUIKit components use. */
public final class ServiceInitializer {
    private static volatile Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context: the one given to {@link #init}, else the running application. */
    public static Context getAppContext() {
        Context c = appContext;
        if (c == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    appContext = c = app;
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return c;
    }
}
