/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/** Loads the resources (pictures, cards) of messages ahead, given by the app in GlobalContainer. */
public interface IMessageResPreLoadProvider {
    boolean isDowngrade();

    void syncDealMessageRes(Conversation conversation, Map<String, Object> extInfo, List<Message> messages,
                            IMessageResPreLoadCallBack callBack);

    void dealMessageRes(Conversation conversation, Map<String, Object> extInfo, List<Message> messages);
}
