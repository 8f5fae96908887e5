package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.functions.Consumer;

/**
 * After the conversation is loaded, the context takes its target, entity type and bizType from
 * it, so the later nodes and the page use what the service answered rather than what the caller
 * passed. A non-numeric bizType leaves the context's value. The contact is the target when no step
 * set one.
 */
class UpdateParamsFromConversationConsumer implements Consumer<ChatIntentContext> {

    @Override
    public void accept(ChatIntentContext chatIntentContext) throws Exception {
        ConversationIdentifier identifier = chatIntentContext.conversation.getConversationIdentifier();
        if (identifier == null) {
            return;
        }
        Target target = identifier.getTarget();
        if (target != null) {
            chatIntentContext.targetId = target.getTargetId();
            chatIntentContext.targetType = target.getTargetType();
        }
        if (!TextUtils.isEmpty(identifier.getEntityType())) {
            chatIntentContext.entityType = identifier.getEntityType();
        }
        if (!TextUtils.isEmpty(identifier.getBizType())) {
            try {
                chatIntentContext.bizType = Integer.parseInt(identifier.getBizType());
            } catch (NumberFormatException ignored) {
                // the context keeps its bizType
            }
        }
        if (TextUtils.isEmpty(chatIntentContext.contactId)) {
            chatIntentContext.contactId = chatIntentContext.targetId;
        }
    }
}
