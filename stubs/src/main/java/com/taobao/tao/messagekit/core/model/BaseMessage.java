/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server; nothing arrives unless a test delivers it. See README. */
package com.taobao.tao.messagekit.core.model;

/** A pushed message: its business code and topic. */
public class BaseMessage {
    private final int bizCode;
    private final String topic;

    public BaseMessage(int bizCode, String topic) {
        this.bizCode = bizCode;
        this.topic = topic;
    }

    public int bizCode() {
        return bizCode;
    }

    public String topic() {
        return topic;
    }
}
