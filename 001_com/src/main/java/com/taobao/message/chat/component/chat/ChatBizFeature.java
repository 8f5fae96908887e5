package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.io.Serializable;

/**
 * Base of the extensions of a chat page: a CommonBizFeature mounted on the chat's component group,
 * which also knows the page's conversation (the "conversation" page parameter; null when the page
 * was opened without one) and its conversation code (the "ccode" page parameter, else the
 * conversation's own code).
 */
public abstract class ChatBizFeature extends CommonBizFeature<AbsComponentGroup> {

    protected Conversation mConversation;

    protected String mCCode;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        Serializable conversation = mParam == null ? null : mParam.getSerializable("conversation");
        mConversation = conversation instanceof Conversation ? (Conversation) conversation : null;
        mCCode = mParam == null ? null : mParam.getString("ccode");
        if (mCCode == null && mConversation != null) {
            mCCode = mConversation.getConversationCode();
        }
    }
}
