/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A message as the message list shows it: the SDK message, its view type and its converted content. */
public class MessageVO<T> implements Serializable {
    /** The SDK message (a messagesdkwrapper Message). */
    public Object originMessage;
    public int msgType;
    public T content;
    public boolean needBubble = true;
    /** 0 none, 1 head shown, 2 head and name shown. */
    public int headType;
    public Map<String, Object> ext = new HashMap<>();

    public MessageVO() {
    }

    public MessageVO(Object originMessage, int msgType, T content) {
        this.originMessage = originMessage;
        this.msgType = msgType;
        this.content = content;
    }
}
