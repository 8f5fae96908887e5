/*
 * Adjusts a parsed context for older behaviour. Group conversations (entity type "G") get target
 * type "-1" on both the context and the conversation target. A conversation whose biz type string
 * is still "-1" and which has a ccode has its biz type resolved through LoadBizTypeTransformer and
 * copied back onto the conversation.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 兼容老的逻辑调整
 */

public class CompatTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.doOnNext(chatIntentContext -> {
            Conversation conversation = chatIntentContext.conversation;
            if (null != conversation && null != conversation.getConversationIdentifier() && "G".equals(conversation.getConversationIdentifier().getEntityType())) {
                chatIntentContext.targetType = "-1";
                if (null != conversation.getConversationIdentifier().getTarget()) {
                    // The conversation target is updated as well, so code reading the conversation
                    // sees the same target type as the context.
                    chatIntentContext.conversation.getConversationIdentifier().getTarget().setTargetType("-1");
                }
            }
        }).flatMap(new Function<ChatIntentContext, ObservableSource<ChatIntentContext>>() {


            @Override
            public ObservableSource<ChatIntentContext> apply(ChatIntentContext chatIntentContext) throws Exception {
                Conversation conversation = chatIntentContext.conversation;
                // The conversation's biz type string is tested here, but LoadBizTypeTransformer
                // only makes a request when the context's int bizType is -1.
                if (null != conversation && null != conversation.getConversationIdentifier() && TextUtils.equals(conversation.getConversationIdentifier().getBizType(),
                        "-1") && !TextUtils.isEmpty(chatIntentContext.ccode)) {
                    return Observable.just(chatIntentContext).compose(new LoadBizTypeTransformer()).doOnNext(new Consumer<ChatIntentContext>() {
                        @Override
                        public void accept(ChatIntentContext chatIntentContext) throws Exception {
                            //设置bizType
                            chatIntentContext.conversation.getConversationIdentifier().setBizType(chatIntentContext.bizType + "");
                        }
                    });
                }
                return Observable.just(chatIntentContext);
            }
        });
    }

}
