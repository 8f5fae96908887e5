package com.quanoto.android.feeds_video_bundle.utils;

import android.util.Log;

public class Utils {

    static final String LOG_TAG = "PullToRefresh";

    /**
     * Warns developers in logcat about using deprecated attributes.
     *
     * @param deprecated - Tag name of the old, deprecated tag.
     * @param replacement - Tag name of the tag that should be used.
     */
    public static void warnDeprecation(String deprecated, String replacement) {
        Log.w(LOG_TAG, "You're using the deprecated " + deprecated + " attr, please switch over to " + replacement);
    }

    /**
     * Pull-down always uses the bundled black animation. Otherwise remote config may replace the
     * red default.
     */
    public static String getDefaultLottieUrl(boolean pullDown) {
        if (pullDown) {
            return "local://gw.alipayobjects.com/black_lottie_icon.json";
        }
        return OrangeUtils.getConfig("PullToRefreshLottieHeaderUrls","local://gw.alipayobjects.com/red_lottie_icon.json");
    }
}
