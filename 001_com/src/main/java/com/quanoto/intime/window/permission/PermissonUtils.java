/*
 * Checks whether the app may draw floating windows and runs an asynchronous permission request.
 * checkFloatWindowPermisson stores a single listener and starts PermissionActivity, which later
 * calls onCheckFloatWindowPermisson to deliver the result once and clear the listener. A request
 * within the configured interval gets an immediate denial instead. canDrawOverlays uses the
 * platform check, except on vivo ROMs, where it queries two vendor content providers in turn.
 */
package com.quanoto.intime.window.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.quanoto.intime.window.utils.MJRomUtils;
import com.quanoto.intime.window.utils.OrangeUtils;

public class PermissonUtils {

    /**
     * Time of the last request that launched PermissionActivity; throttled calls don't move it.
     */
    private static long lastTime;

    public interface IPermissonCheckListener {
        void onGranted();

        void onDenied();

    }

    private static boolean sWatingForPermisson;

    /**
     * Only one listener is held; a new request replaces any earlier one that has not yet been
     * answered.
     */
    private static IPermissonCheckListener sListener;

    public static void checkFloatWindowPermisson(Context context, IPermissonCheckListener listener) {
        // With the default 20000 ms, a call at t=5000 after a launch at t=0 stores its listener
        // and gets onDenied at once, while a call at t=20001 opens the dialog again. lastTime is
        // set even when context or listener is null.
        if (System.currentTimeMillis() - lastTime <= getCheckFloatWindowInterval()) {
            sListener = listener;
            sWatingForPermisson = true;
            onCheckFloatWindowPermisson(false);
            return;
        }
        lastTime = System.currentTimeMillis();
        if (context != null && listener != null) {
            context.startActivity(new Intent(context, PermissionActivity.class));
            sListener = listener;
            sWatingForPermisson = true;
        }
    }

    private static long getCheckFloatWindowInterval() {
        try {
            // The config value is read as a string; a value that fails to parse falls back to
            // 20000 ms.
            return Long.parseLong(OrangeUtils.getConfig("CheckFloatWindowInterval", String.valueOf(20000)));
        } catch (Exception e) {
            return 20000;
        }
    }

    public static void onCheckFloatWindowPermisson(boolean granted) {
        // Delivers the result at most once per stored listener and then clears it; a call with no
        // listener pending is ignored.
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

    public static boolean watingForFloatWindowPermisson() {
        return sWatingForPermisson;
    }

    @TargetApi(23)
    public static boolean canDrawOverlays(Context context) {
        if (MJRomUtils.isVivoRom()) {
            // On vivo, the provider status must be exactly 0 to count as allowed.
            return getFloatPermissionStatus(context) == 0;
        }
        return Settings.canDrawOverlays(context);
    }

    public static int getFloatPermissionStatus(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            String pkgName = context.getPackageName();
            Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgName};
            Cursor cursor = context.getContentResolver().query(uri, (String[]) null, selection, selectionArgs, (String) null);
            // No cursor, or a cursor with no matching row, falls through to the second provider.
            if (cursor != null) {
                cursor.getColumnNames();
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                    cursor.close();
                    return status;
                } else {
                    cursor.close();
                    return getFloatPermissionStatus2(context);
                }
            } else {
                return getFloatPermissionStatus2(context);
            }
        }
    }

    private static int getFloatPermissionStatus2(Context context) {
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        Cursor cursor = context.getContentResolver().query(uri, (String[]) null, selection, selectionArgs, (String) null);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex("currentmode"));
            cursor.close();
            return status;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // No row from the second provider returns 1, which canDrawOverlays treats as not
            // allowed.
            return 1;
        }
    }

}
