/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.Map;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;

public interface IMessageLoadHook {

    void loadMessageAfter(Conversation conversation, Map<String,Object> map, Message message, List<Message> list, IMessageResPreLoadCallBack iMessageResPreLoadCallBack);

    void arriveMessageAfter(Conversation conversation, Map<String,Object> map, Message message, List<Message> list, IMessageResPreLoadCallBack iMessageResPreLoadCallBack);
}
