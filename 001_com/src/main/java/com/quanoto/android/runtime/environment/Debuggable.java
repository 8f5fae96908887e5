package com.quanoto.android.runtime.environment;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Method;

/**
 * Whether the app is a debuggable build (its manifest's android:debuggable).
 */
public class Debuggable {

    private static volatile Boolean sDebug;

    private Debuggable() {
    }

    /**
     * True for a debuggable build. False while the app is not known yet (during the Application's
     * attachBaseContext); the answer is kept once the app is known.
     */
    public static boolean isDebug() {
        Boolean debug = sDebug;
        if (debug != null) {
            return debug;
        }
        Application application = currentApplication();
        if (application == null) {
            return false;
        }
        debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        sDebug = debug;
        return debug;
    }

    /** The process's Application, from ActivityThread; null before it is made. */
    private static Application currentApplication() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
