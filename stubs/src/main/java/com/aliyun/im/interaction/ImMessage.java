/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

/** A message: its type, text, sender and group. */
public class ImMessage {
    public String messageId;
    public String groupId;
    public int type;
    public String data;
    public ImMessageLevel level = ImMessageLevel.NORMAL;
    public ImUser sender;
    public long timestamp;

    public String getData() {
        return data;
    }

    public ImUser getSender() {
        return sender;
    }
}
