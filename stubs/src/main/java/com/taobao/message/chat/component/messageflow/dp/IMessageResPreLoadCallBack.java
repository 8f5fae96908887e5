/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/** Told when the resources of loaded messages are ready. */
public interface IMessageResPreLoadCallBack {
    void onMessageResLoadComplete(List<Message> messages);
}
