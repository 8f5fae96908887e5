/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.menuitem;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The long-press menu items (component names) of each menu key, given as JSON arrays. */
public final class MessageMenuMapping {
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    private MessageMenuMapping() {
    }

    public static synchronized void configDefault(String key, String jsonArray) {
        DEFAULTS.put(key, jsonArray);
    }

    /** The item names of a key (empty when unknown or unreadable). */
    public static synchronized List<String> get(String key) {
        String json = DEFAULTS.get(key);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<String> l = JSON.parseArray(json, String.class);
            return l == null ? new ArrayList<String>() : l;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
