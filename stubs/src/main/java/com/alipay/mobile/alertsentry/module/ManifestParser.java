/* Stand-in for the alert sentry SDK (com.alipay.mobile.alertsentry.*). See README. */
package com.alipay.mobile.alertsentry.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the sentry modules the app declares: application meta-data entries whose value is
 * "SentryModule" and whose name is a SentryModule class with a public no-argument constructor.
 */
public class ManifestParser {

    public static final String MODULE_VALUE = "SentryModule";

    private final Context context;

    public ManifestParser(Context context) {
        this.context = context;
    }

    /** The declared modules, in meta-data order; a class that cannot be made is skipped. */
    public List<SentryModule> parse() {
        List<SentryModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return modules;
            }
            for (String key : meta.keySet()) {
                if (!MODULE_VALUE.equals(String.valueOf(meta.get(key)))) {
                    continue;
                }
                try {
                    Object o = Class.forName(key).getDeclaredConstructor().newInstance();
                    if (o instanceof SentryModule) {
                        modules.add((SentryModule) o);
                    }
                } catch (Exception e) {
                    Log.w("ManifestParser", "cannot make sentry module " + key, e);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no application info: no modules
        }
        return modules;
    }
}
