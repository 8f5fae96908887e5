/* Stand-in for the file upload SDK (com.uploader.*): the upload server's part is done here: a file is kept in the folder that the system property upload.folder names; with none, every upload fails. See UploaderCreator. */
package com.uploader.export;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The upload SDK's start-up settings: context, app keys by environment, dependency; read back only. */
public final class UploaderGlobal {

    private static volatile Context context;
    private static volatile IUploaderDependency dependency;
    private static final Map<Integer, String> APP_KEYS = new HashMap<>();

    /** Keeps the app context. */
    public static Context a(Context value) {
        context = value == null ? null
                : value.getApplicationContext() != null ? value.getApplicationContext() : value;
        return context;
    }

    /** Keeps the app key of an environment. */
    public static void a(int environment, String appKey) {
        synchronized (APP_KEYS) {
            APP_KEYS.put(environment, appKey);
        }
    }

    /** Keeps the dependency. */
    public static void a(IUploaderDependency value) {
        dependency = value;
    }

    public static Context getContext() {
        return context;
    }

    public static IUploaderDependency getDependency() {
        return dependency;
    }

    public static String getAppKey(int environment) {
        synchronized (APP_KEYS) {
            return APP_KEYS.get(environment);
        }
    }
}
