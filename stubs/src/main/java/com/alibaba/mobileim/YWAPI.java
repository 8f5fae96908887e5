/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the IM SDK. Without a server nothing arrives on its own: a test delivers a message with
 * {@link #deliver(String, String, String)}, which reaches the push listeners the app registered.
 */
public final class YWAPI {
    private static final Map<String, YWIMKit> KITS = new LinkedHashMap<>();
    private static volatile String appKey;

    private YWAPI() {
    }

    public static void init(Application application, String appKey) {
        SysUtil.setApplication(application);
        YWAPI.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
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

    /**
     * For tests: a message from a user arrives at the kit of another user (the conversation id is
     * the sender's id). Call it on the thread the app expects (the main thread).
     */
    public static void deliver(String toUserId, String fromUserId, String content) {
        List<YWIMKit> kits;
        synchronized (YWAPI.class) {
            kits = new ArrayList<>(KITS.values());
        }
        for (YWIMKit kit : kits) {
            YWIMCore core = kit.getIMCore();
            if (core.getUserId() != null && core.getUserId().equals(toUserId)) {
                IYWContact from = core.contactService.getContactProfileInfo(fromUserId, core.getAppKey());
                if (from == null) {
                    from = new YWContactImpl(fromUserId, core.getAppKey());
                }
                core.conversationService.deliver(from,
                        new YWMessage(fromUserId, fromUserId, content, System.currentTimeMillis()));
            }
        }
    }
}
