/* Stand-in for the Umeng share SDK (com.umeng.socialize.*): no platform SDK is on board, so a share reports failure when the platform app is missing and cancel otherwise; each share is kept in ShareAction.shared. */
package com.umeng.socialize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keys of each platform, kept in {@link #values} ("weixin.id", "qq.key", ...). */
public class PlatformConfig {
    public static final Map<String, String> values = new ConcurrentHashMap<String, String>();

    private static void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public static void setWeixin(String id, String secret) {
        put("weixin.id", id);
        put("weixin.secret", secret);
    }

    public static void setWXFileProvider(String authority) {
        put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String id, String key) {
        put("qq.id", id);
        put("qq.key", key);
    }

    public static void setQQFileProvider(String authority) {
        put("qq.fileProvider", authority);
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        put("sina.key", key);
        put("sina.secret", secret);
        put("sina.redirectUrl", redirectUrl);
    }

    public static void setDing(String id) {
        put("ding.id", id);
    }

    public static void setDingFileProvider(String authority) {
        put("ding.fileProvider", authority);
    }
}
