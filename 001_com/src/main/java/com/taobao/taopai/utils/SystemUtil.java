/*
 * Lifecycle checks on a Context that treat any non-Activity context as already finished or
 * destroyed.
 */
package com.taobao.taopai.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class SystemUtil {

    public static boolean isActivityFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity)context).isFinishing();
        } else {
            return true;
        }
    }

    public static boolean isActivityDestroyed(Context context) {
        // Activity.isDestroyed arrived in API 17, so API 16 and below fall back to isFinishing.
        if (Build.VERSION.SDK_INT <= 16) {
            return isActivityFinish(context);
        } else {
            if (context instanceof Activity) {
                return ((Activity)context).isDestroyed();
            } else {
                return true;
            }
        }
    }

}
