/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.mergeforward;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Messages forwarded together as one message. */
public class MergeForward implements Serializable {
    public String title;
    public List<Message> messages = new ArrayList<>();
}
