/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ConversationCacheManager {

    public static Conversation getInstance(String s) {
        return null;
    }
}
