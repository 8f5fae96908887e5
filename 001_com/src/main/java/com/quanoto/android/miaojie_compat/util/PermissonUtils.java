/*
 * Throttles overlay-permission checks, hands their outcome to a single pending listener, and reads
 * the overlay permission state. checkFloatWindowPermisson either denies at once when it is called
 * again within 20 seconds of the last launch, or opens PermissionActivity and parks the listener
 * in static state. onCheckFloatWindowPermisson then fires that listener once and clears the
 * waiting flag. canDrawOverlays uses the platform check unless MJRomUtils.isVivoRom() is true; in
 * that case it queries two content providers in turn for this package's status.
 */
package com.quanoto.android.miaojie_compat.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.quanoto.android.miaojie_compat.PermissionActivity;

public class PermissonUtils {

    public interface IPermissonCheckListener{
        void onGranted();
        void onDenied();
    }
    /**
     * The listener, the flag and lastTime are shared static state, so only one check can be
     * pending. A new call replaces any earlier listener without notifying it.
     */
    private static IPermissonCheckListener sListener;
    private static boolean sWatingForPermisson;
    /**
     * Starts at 0, so the first call always gets past the interval check.
     */
    private static long lastTime;

    public static void checkFloatWindowPermisson(Context context, IPermissonCheckListener listener){

        long cur = System.currentTimeMillis();
        // Inside the window the listener is stored only so that onCheckFloatWindowPermisson(false)
        // can call its onDenied at once. lastTime is not moved, so the window counts from the last
        // real launch.
        if(cur - lastTime <= getCheckFloatWindowInterval()) {
            //间隔内重复检查, 直接回调拒绝
            sListener = listener;
            sWatingForPermisson = true;
            onCheckFloatWindowPermisson(false);
            return;
        }

        // The timestamp is updated even when context or listener is null and nothing is launched.
        lastTime = System.currentTimeMillis();
        if (context != null && listener != null) {
            Intent i = new Intent(context, PermissionActivity.class);
            context.startActivity(i);
            sListener = listener;
            sWatingForPermisson = true;
        }
    }

    private static long getCheckFloatWindowInterval(){
        return 20 * 1000;
    }

    public static boolean watingForFloatWindowPermisson(){
        return  sWatingForPermisson;
    }

    public static void onCheckFloatWindowPermisson(boolean isGranted){
        // Does nothing when no listener is pending, so a repeated or late result is ignored.
        if(sListener != null){

            if(isGranted) {
                sListener.onGranted();
            }else {
                sListener.onDenied();
            }
            // Clearing the listener after the callback makes each listener fire at most once.
            sListener = null;
            sWatingForPermisson = false;
        }
    }

    public static boolean canDrawOverlays(Context context) {
        if (MJRomUtils.isVivoRom()) {
            return getFloatPermissionStatus(context) == 0;
        }

        return Settings.canDrawOverlays(context);
    }

    /**
     * 得到vivo悬浮窗权限状态
     *
     * @return 0 -- 允许悬浮窗, 默认返回1
     */
    public static int getFloatPermissionStatus(Context context) {
        // Status 0 means allowed; anything else, including the default 1, is treated as denied by
        // canDrawOverlays.
        if(context == null) {
            throw new java.lang.IllegalArgumentException("context is null");
        }

        String pkg = context.getPackageName();
        Uri uri =  Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");

        final String COLUMN_PKG = "pkgname";
        final String COLUMN_STATUS = "currentlmode";
        int status = 1;

        // Selects the row for this app's package name. If the row has no status column, the
        // default 1 is kept.
        Cursor c = context.getContentResolver().query(uri, null, COLUMN_PKG + " = ?", new String[]{pkg}, null);
        if (c != null) {
            c.getColumnNames();
            if (c.moveToFirst()){
                int index = c.getColumnIndex(COLUMN_STATUS);
                if (index >= 0) {
                    status = c.getInt(index);
                }
                c.close();
                return  status;
            }else {
                c.close();
                // A missing cursor or a missing row falls through to the second provider.
                return getFloatPermissionStatus2(context);
            }
        }else {
            return  getFloatPermissionStatus2(context);
        }
    }

    /**
     * Runs the same lookup on a second provider, reading the "currentmode" column. Any miss
     * returns 1.
     */
    private static int getFloatPermissionStatus2(Context context) {
        String pkg = context.getPackageName();
        Uri uri =  Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");

        final String COLUMN_PKG = "pkgname";
        final String COLUMN_STATUS = "currentmode";
        int status = 1;

        Cursor c = context.getContentResolver().query(uri, null, COLUMN_PKG + " = ?", new String[]{pkg}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                int index = c.getColumnIndex(COLUMN_STATUS);
                if (index >= 0) {
                    status = c.getInt(index);
                }
                c.close();
                return status;
            } else {
                c.close();
            }
        }

        return status;
    }

}
