/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the IM SDK. Without a server nothing arrives.
 */
public final class YWAPI {
    private static final Map<String, YWIMKit> KITS = new LinkedHashMap<>();
    private static volatile String appKey;

    public static void init(Application application, String appKey) {
        SysUtil.setApplication(application);
        YWAPI.appKey = appKey;
    }

    /** The kit of a user (one per user and app key). */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "\n" + appKey;
        YWIMKit kit = KITS.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            KITS.put(key, kit);
        }
        return kit;
    }

    /** The kit made last, or null. */
    public static synchronized YWIMKit getLastKit() {
        YWIMKit last = null;
        for (YWIMKit k : KITS.values()) {
            last = k;
        }
        return last;
    }
}
