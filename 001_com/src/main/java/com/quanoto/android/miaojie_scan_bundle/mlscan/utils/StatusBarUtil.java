/*
 * Returns the status bar height from SystemBarDecorator. When that value is zero or negative, it
 * falls back to the SystemBarConfig lookup and returns that result.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.utils;

import android.content.Context;

import com.quanoto.android.runtime.immersive.SystemBarDecorator;

public class StatusBarUtil {

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context ctx) {
        int statusBarHeight = SystemBarDecorator.getStatusBarHeight(ctx);
        if (statusBarHeight <= 0) {
            statusBarHeight = SystemBarDecorator.SystemBarConfig.getStatusBarHeight(ctx);
        }

        return statusBarHeight;
    }

}
