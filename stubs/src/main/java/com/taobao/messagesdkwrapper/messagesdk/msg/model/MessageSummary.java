/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

/** What a conversation shows of its last message. */
public class MessageSummary implements Serializable {
    private String content;
    private long sendTime;
    private int status;

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }
}
