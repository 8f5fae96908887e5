/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.preload;

/** How a pooled view is made ahead: NONE inflates its layout. */
public final class MessageViewRenderType {
    public static final int NONE = 0;
}
