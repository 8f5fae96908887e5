/*
 * Fills in a missing ccode for contexts whose data source type is "im_cc". For group conversations
 * it derives the ccode from the target id, and for other conversations from the conversation code.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

/**
 * ccode 不存在时，根据会话创建(IM机制)
 */

public class CreateCCodeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.doOnNext(new Consumer<ChatIntentContext>() {
            @Override
            public void accept(ChatIntentContext chatIntentContext) throws Exception {
                // Read before the ccode check, so a null conversation or identifier throws here
                // for every context and ends the stream with an error.
                Target target = chatIntentContext.conversation.getConversationIdentifier().getTarget();
                if (TextUtils.isEmpty(chatIntentContext.ccode) && "im_cc".equals(chatIntentContext.dataSourceType)) {
                    try {
                        if ("G".equals(chatIntentContext.conversation.getConversationIdentifier().getEntityType())) {
                            chatIntentContext.ccode = AmpUtil.getOldGroupCcodeFromGroupId(target.getTargetId());
                        } else {
                            chatIntentContext.ccode = AmpUtil.new2OldPrivateCcode(chatIntentContext.conversation.getConversationCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
