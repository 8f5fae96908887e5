package com.quanoto.android.runtimepermission.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.android.runtime.environment.IntimeRuntime;

/**
 * What a permission request needs to know of the app: the page it comes from and whether the app
 * is in the background.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** @return the simple class name of the top screen, "" when there is none */
    public static String currentPageName() {
        Activity top = IntimeRuntime.getTopActivity();
        return top == null ? "" : top.getClass().getSimpleName();
    }

    /** @return the URL the top screen was opened with, URL-encoded; "" when there is none */
    public static String currentPageUrlEncoded() {
        Activity top = IntimeRuntime.getTopActivity();
        Intent intent = top == null ? null : top.getIntent();
        String url = intent == null ? null : intent.getDataString();
        return url == null ? "" : Uri.encode(url);
    }

    /**
     * @return whether the app's process is in the background: no screen of it is on top and the
     * system does not rank it as foreground or visible
     */
    public static boolean isProcessBackground() {
        Activity top = IntimeRuntime.getTopActivity();
        if (top != null && !top.isFinishing()) {
            return false;
        }
        try {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // 0: the system told nothing
            return info.importance != 0
                    && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
