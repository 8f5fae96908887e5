/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;

/** The conversations of an account and the listeners told of arriving messages. */
public interface IYWConversationService {
    YWConversation getConversationByConversationId(String conversationId);

    void addPushListener(IYWPushListener listener);

    int getAllUnreadCount();
}
