/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.composeinput.dynamic;

import com.alibaba.fastjson.JSON;

/** The input bar tools of each input config key: the defaults the app gives as JSON arrays. */
public class InputConfigManager {
    public static synchronized void configDefault(String key, String jsonArray) {
    }
}
