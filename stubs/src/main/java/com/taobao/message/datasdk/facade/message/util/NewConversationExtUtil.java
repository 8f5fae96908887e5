/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.util;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class NewConversationExtUtil {

    public static Object getUserNick(Conversation conversation) {
        return null;
    }

    public static boolean correctConversationNickSwitch() {
        return false;
    }
}
