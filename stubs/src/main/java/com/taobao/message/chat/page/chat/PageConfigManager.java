/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.page.chat;

import com.taobao.message.container.dynamic.model.PageConfigInfo;

public class PageConfigManager {

    public static PageConfigInfo get(String s) {
        return null;
    }

    public static void configDefault(String s, String s2) {
    }
}
