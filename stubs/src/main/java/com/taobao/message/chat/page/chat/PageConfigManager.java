/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.page.chat;

import com.taobao.message.container.dynamic.model.PageConfigInfo;

import java.util.HashMap;
import java.util.Map;

/** Page configs by key: the defaults the app gives (JSON), as there is no server to send others. */
public final class PageConfigManager {
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    public static synchronized void configDefault(String key, String json) {
        DEFAULTS.put(key, json);
    }

    /** The config of a key; an empty one (no layers) when none is known or it cannot be read. */
    public static PageConfigInfo get(String key) {
        String json;
        synchronized (PageConfigManager.class) {
            json = DEFAULTS.get(key);
        }
        PageConfigInfo info = json == null ? null : PageConfigInfo.parse(json);
        return info == null ? new PageConfigInfo() : info;
    }

    static synchronized String getDefaultJson(String key) {
        return DEFAULTS.get(key);
    }
}
