/*
 * Static OpenGL helpers. The support check asks the ActivityManager for the device configuration
 * and reports whether it declares OpenGL ES 2.0 or newer.
 */
package com.taobao.quatavio.photo.imagefilter.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

public abstract class OpenGLUtils {

    public static boolean isSupportOpenGLES20(Context mContext) {

        // Below SDK level 8 the lookup is skipped and false is returned.
        if (Build.VERSION.SDK_INT > 7) {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();

            // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES
            // 2.0, and a device reporting 0x30000 also passes.
            if (info.reqGlEsVersion >= 0x20000) {
                return true;
            }
        }

        return false;
    }

    public static void checkGlError(String logTag, String op) {
    }

}
