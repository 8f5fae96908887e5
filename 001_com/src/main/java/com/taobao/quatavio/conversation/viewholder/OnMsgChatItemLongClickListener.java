package com.taobao.quatavio.conversation.viewholder;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;

/** Told when a chat row of the conversation list is long-pressed. */
public interface OnMsgChatItemLongClickListener {
    void onLongClick(ConversationMsgModel msgModel, int position);
}
