/*
 * Reports whether a click comes within 500 ms of the last accepted click, across all callers; a
 * rejected click does not reset that time.
 */
package com.quanoto.android.miaojie_live_bundle.util;

/**
 * 防止快速点击
 */
public class FastClickUtil {

    private static long lastClickTime = 0;

    public static boolean isFastClick() {

        synchronized (FastClickUtil.class) {

            long time = System.currentTimeMillis();

            // For example, after a click accepted at 1000, a click at 1400 returns true, and one
            // at 1500 returns false and becomes the new reference.
            if (time - lastClickTime < 500) {

                return true;
            }

            lastClickTime = time;

            return false;
        }
    }
}
