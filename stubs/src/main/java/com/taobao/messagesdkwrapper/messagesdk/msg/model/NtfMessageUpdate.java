/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.Map;

/** A message changed: the message and what changed. */
public class NtfMessageUpdate {
    private Message message;
    private Map<String, Object> delta;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Map<String, Object> getDelta() {
        return delta;
    }

    public void setDelta(Map<String, Object> delta) {
        this.delta = delta;
    }
}
