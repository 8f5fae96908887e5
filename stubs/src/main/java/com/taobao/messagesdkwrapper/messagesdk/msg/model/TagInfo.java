/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.Objects;

/** A tag messages carry. */
public class TagInfo {
    private String tag;
    private String conversationCode;

    @Override
    public boolean equals(Object o) {
        return o instanceof TagInfo && Objects.equals(tag, ((TagInfo) o).tag)
                && Objects.equals(conversationCode, ((TagInfo) o).conversationCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag, conversationCode);
    }
}
