/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.Map;

/** What a message converter knows about the list it converts for. */
public class ConvertContext {
    public String identifier;
    public String dataSource;
    public Conversation conversation;
    public Map<String, Object> ext = new HashMap<>();

    public ConvertContext(String identifier, String dataSource, Conversation conversation) {
        this.identifier = identifier;
        this.dataSource = dataSource;
        this.conversation = conversation;
    }
}
