/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/** Steps into message loading: after a page loads, after messages arrive, and the load cursor. */
public interface IMessageLoadHook {
    void loadMessageAfter(Conversation conversation, Map<String, Object> params, Message message, List<Message> list,
                          IMessageResPreLoadCallBack callBack);

    void arriveMessageAfter(Conversation conversation, Map<String, Object> params, Message message, List<Message> list,
                            IMessageResPreLoadCallBack callBack);

    Message customCursor(Conversation conversation, Message defaultMessage, List<Message> messagesInMemory);
}
