/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/** Told when messages arrive. */
public interface IMsgArriveOpenPoint {
    void onMessageArrive(List<Message> messages);
}
