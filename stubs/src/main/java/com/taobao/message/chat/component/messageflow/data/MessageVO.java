/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.data;

public class MessageVO<T> {

    public Object originMessage;

    public int headType;

    public boolean content;

    public int msgType;

    public Object needBubble;
}
