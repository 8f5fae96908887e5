package com.baidu.haotian.compliance.shell.http;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.haotian.compliance.shell.helper.ComplianceHelper;
import com.baidu.haotian.compliance.shell.report.ReportDispatcher;
import com.baidu.haotian.compliance.shell.store.ComplianceStore;

import java.lang.reflect.Method;

/**
 * Where the shell runs and what it was started with: the process mode (1 in the app's main
 * process, which owns the stores, 2 in another process of the app), the stored key and secret,
 * reflective calls into the engine, and receiver registration.
 */
public final class ComplianceMode {
    private static final String MODE_PREFS = "haotian_compliance_mode_st";

    private ComplianceMode() {
    }

    public static int getMode(Context context) {
        String process = ComplianceHelper.getProcessName(Process.myPid());
        if (TextUtils.isEmpty(process) || process.equals(context.getPackageName())) {
            return 1;
        }
        return 2;
    }

    /** Keeps a mode setting of the shell under its key. */
    public static void saveMode(Context context, String key, int value) {
        context.getSharedPreferences(MODE_PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** The app key and secret stored at start ("svi", key-secret); an empty array before that. */
    public static String[] getVerifyInfo(Context context) {
        String stored = ComplianceStore.getInstance(context).getCfgPrefs().getString("svi", "");
        int dash = stored == null ? -1 : stored.indexOf('-');
        if (dash <= 0 || dash == stored.length() - 1) {
            return new String[0];
        }
        return new String[]{stored.substring(0, dash), stored.substring(dash + 1)};
    }

    /** The key and secret that sign the shell's requests: the stored ones, else two empty strings. */
    public static String[] getCredentials(Context context) {
        String[] info = getVerifyInfo(context);
        return info.length == 2 ? info : new String[]{"", ""};
    }

    /** The system's version: its release name and API level. */
    public static String[] getVersionInfo(Context context) {
        return new String[]{Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT)};
    }

    /** Calls a method of the target (declared on its class or inherited public), private ones too. */
    public static Object invokeMethod(Object target, String name, Class<?>[] paramTypes, Object... args) throws Exception {
        Class<?>[] types = paramTypes == null ? new Class<?>[0] : paramTypes;
        Method method;
        try {
            method = target.getClass().getDeclaredMethod(name, types);
        } catch (NoSuchMethodException e) {
            method = target.getClass().getMethod(name, types);
        }
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /** Opens the stores before the engine starts. */
    public static void prepare(Context context) {
        ComplianceStore.getInstance(context);
    }

    /** Readies the report cache before the SDK registers for reporting. */
    public static void prepareReport(Context context) {
        CacheManager.getInstance(context);
        ReportDispatcher.getInstance();
    }

    /** Registers a receiver for other apps' broadcasts too; false when the system refused it. */
    public static boolean registerReceiver(Application application, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                application.registerReceiver(receiver, filter);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
