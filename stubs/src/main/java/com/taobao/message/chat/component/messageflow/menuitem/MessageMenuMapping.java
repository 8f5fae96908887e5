/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.menuitem;

import com.alibaba.fastjson.JSON;

/** The long-press menu items (component names) of each menu key, given as JSON arrays. */
public final class MessageMenuMapping {
    public static synchronized void configDefault(String key, String jsonArray) {
    }
}
