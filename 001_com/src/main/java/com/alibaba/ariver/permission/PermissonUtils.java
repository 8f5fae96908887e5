/*
 * Decides whether the app may draw overlay windows and reports the answer to one stored listener.
 * checkFloatWindowPermisson throttles requests by a configurable interval, starts
 * PermissionActivity, and keeps the listener in static state until onCheckFloatWindowPermisson
 * delivers a result and clears it. canDrawOverlays uses the platform check, except when isVivoRom
 * is true, where it reads a status row from content providers looked up by package name. The
 * listener, waiting flag and last launch time are static, so one request is pending at a time and
 * a later request replaces the stored listener.
 */
package com.alibaba.ariver.permission;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.alibaba.ariver.util.MJRomUtils;
import com.taobao.quatavio.utils.OrangeConfigUtil;

public class PermissonUtils {

    private static boolean sWatingForPermisson = false;
    private static IPermissonCheckListener sListener;

    /**
     * Time in milliseconds of the last launch request; it is not updated when a request is
     * rejected as too soon.
     */
    private static long lastTime = 0L;

    public static void checkFloatWindowPermisson(Context context, IPermissonCheckListener listener) {
        // Requests inside the interval are answered as denied at once without opening the
        // activity; with the default 20000 ms, a launch at t=0 makes a request at t=15000 get
        // onDenied, while one at t=25000 launches again.
        if (System.currentTimeMillis() - lastTime <= getCheckFloatWindowInterval()) {
            sListener = listener;
            sWatingForPermisson = true;
            // Setting the listener and flag first lets this call deliver onDenied and then clear
            // both fields.
            onCheckFloatWindowPermisson(false);
            return;
        } else {
            lastTime = System.currentTimeMillis();
        }
        if (context != null && listener != null) {
            Intent intent = new Intent(context, PermissionActivity.class);
            context.startActivity(intent);

            sListener = listener;
            sWatingForPermisson = true;
        }
    }

    private static long getCheckFloatWindowInterval() {
        try {
            // The config value is read as milliseconds; a value that is not a number, or any other
            // exception, falls back to 20000.
            return Long.parseLong(OrangeConfigUtil.getConfig("CheckFloatWindowInterval", String.valueOf(20 * 1000)));
        } catch (Exception e) {
            //ignore
        }
        return 20 * 1000;
    }

    /**
     * 检测悬浮窗权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean canDrawOverlays(Context context) {
        if (MJRomUtils.isVivoRom()) {
            // Only the mode from the provider lookup is compared with MODE_ALLOWED here.
            return getFloatPermissionStatus(context) == AppOpsManager.MODE_ALLOWED;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    public static int getFloatPermissionStatus(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        final String packageName = context.getPackageName();
        //查询悬浮窗权限
        final Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/" +
                "allowfloatwindowapp");
        final String selection = "pkgname = ?";
        final String[] selectionArgs = new String[]{packageName};
        final ContentResolver resolver = context.getContentResolver();
        // No projection is passed, so every column is returned and the mode column is looked up by
        // name.
        final Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            cursor.getColumnNames();
            //根据cursor判断
            if (cursor.moveToFirst()) {
                final int currentlmode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                cursor.close();
                return currentlmode;
            } else {
                //如果没有该条记录，再检查一次
                cursor.close();
                // With no matching row, or with no cursor (below), the second provider is queried
                // instead.
                return getFloatPermissionStatus2(context);
            }
        } else {
            return getFloatPermissionStatus2(context);
        }
    }

    private static int getFloatPermissionStatus2(Context context) {
        final String packageName = context.getPackageName();
        //再查询一次
        final Uri uriInner = Uri.parse("content://com.vivo.permissionmanager.provider.permission/" +
                "float_window_apps");
        final String selectionInner = "pkgname = ?";
        final String[] selectionArgsInner = new String[]{packageName};
        final ContentResolver resolverInner = context.getContentResolver();
        final Cursor cursorInner = resolverInner.query(uriInner, null, selectionInner, selectionArgsInner, null);
        if (cursorInner != null) {
            if (cursorInner.moveToFirst()) {
                final int currentmode = cursorInner.getInt(cursorInner.getColumnIndex("currentmode"));
                cursorInner.close();
                return currentmode;
            } else {
                cursorInner.close();
            }
        }
        // Returned when the second provider also yields no cursor or no row.
        return 1;
    }

    public static boolean watingForFloatWindowPermisson() {
        return sWatingForPermisson;
    }

    /**
     * Does nothing if no listener is stored, so a second call after a result is a no-op; otherwise
     * it calls exactly one callback and resets the waiting state.
     */
    public static void onCheckFloatWindowPermisson(boolean granted) {
        if (sListener != null) {
            if (granted) {
                sListener.onGranted();
            } else {
                sListener.onDenied();
            }
            sListener = null;
            sWatingForPermisson = false;
        }
    }

    public interface IPermissonCheckListener {
        void onGranted();

        void onDenied();
    }
}
