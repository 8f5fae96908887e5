/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.ArrayList;
import java.util.List;

/** A page of messages and whether more exist. */
public class MessageResult {
    private List<Message> messages = new ArrayList<>();
    private boolean hasMore;

    public MessageResult(List<Message> messages, boolean hasMore) {
        this.messages = messages;
        this.hasMore = hasMore;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
