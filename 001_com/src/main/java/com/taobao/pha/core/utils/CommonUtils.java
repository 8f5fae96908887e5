package com.taobao.pha.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.pha.core.PHAGlobal;

/** Small helpers of the PHA container: URL keys, colours, screen sizes. */
public class CommonUtils {

    /** The query parameter that names a page of a multi-page app. */
    public static final String KEY_PAGE_PID = "pid";

    /** The user agent sent with the container's requests when the caller gives none. */
    public static String assembleUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Android/" + Build.VERSION.RELEASE;
        }
        return agent + " PHA/1.0";
    }

    /** The page id of a URL (its "pid" query parameter), or null. */
    public static String getPagePid(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        return uri.getQueryParameter(KEY_PAGE_PID);
    }

    /**
     * The key that names a page in the caches: host and path, without scheme, query and fragment.
     * Null for a null or opaque URI.
     */
    public static String getUrlKey(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (uri.getPort() != -1) {
            host = host + ":" + uri.getPort();
        }
        return host + path;
    }

    /** @see #getUrlKey(Uri) */
    public static String getUrlKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return getUrlKey(Uri.parse(url));
    }

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or a colour name; "#RGB" is widened to "#RRGGBB". An empty or
     * unreadable colour gives 0 (transparent).
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        String c = color.trim();
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The screen's width in pixels. */
    public static float getScreenWidth() {
        Context context = PHAGlobal.instance().context();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }

    /** Whether the app is a debuggable build. */
    public static boolean isApkDebug() {
        Context context = PHAGlobal.instance().context();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(int dp) {
        Context context = PHAGlobal.instance().context();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(dp * res.getDisplayMetrics().density);
    }
}
