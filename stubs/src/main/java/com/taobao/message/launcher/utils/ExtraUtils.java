/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.utils;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ExtraUtils {

    public static Object getImPassNick(String s, Conversation conversation) {
        return null;
    }
}
