/*
 * Supplies the long-press handler that ConversationViewHelper passes to its message list adapter.
 */
package com.taobao.shoppingstreets.conversation.viewhelper;

import com.taobao.quatavio.conversation.viewholder.OnMsgChatItemLongClickListener;

public interface IMessageUIListener {
    OnMsgChatItemLongClickListener getOnMsgChatItemLongClickListener();
}
