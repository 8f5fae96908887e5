package com.taobao.quatavio.conversation.viewholder;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;

/** A row of the conversation list that shows one {@link ConversationMsgModel}. */
public interface IConversationMsgHolder {
    void onRender(ConversationMsgModel data, int position);
}
