/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.preload;

public class MessageViewRenderType {

    public static final int NONE = 9435;
}
