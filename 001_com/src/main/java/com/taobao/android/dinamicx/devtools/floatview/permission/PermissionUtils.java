/*
 * Checks and requests the overlay permission. The check counts the permission as granted below API
 * 23, and the request hands off to PermissionFragment, which reports back through the callback.
 */
package com.taobao.android.dinamicx.devtools.floatview.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnPermissionResult;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;

import java.lang.reflect.Method;

public class PermissionUtils {


    public static boolean checkPermission(Context context) {
        // Starts as true, so older platforms and any reflection failure both count as granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // Settings.canDrawOverlays is static, so it is invoked by reflection with a null
                // receiver, and its Boolean result is unboxed.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
        return result;
    }


    /**
     * The callback may be null; PermissionFragment then still opens the settings screen but
     * reports nothing.
     */
    public static void requestPermission(Activity context, @Nullable OnPermissionResult onPermissionResult) {
        PermissionFragment.requestPermission(context, onPermissionResult);
    }
}
