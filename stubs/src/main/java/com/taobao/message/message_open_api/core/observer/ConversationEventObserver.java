/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.List;

/** Forwards the events of a data service to an open API subscriber as SubscribeEvents of lists. */
public class ConversationEventObserver implements com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService.EventListener {
    private final String key;
    private final IObserver<SubscribeEvent<List>> observer;
    private IConversationServiceFacade facade;

    public ConversationEventObserver(String key, IObserver<SubscribeEvent<List>> observer) {
        this.key = key;
        this.observer = observer;
    }

    public void subscribe(IConversationServiceFacade facade) {
        this.facade = facade;
        if (facade != null) {
            facade.addEventListener(this);
        }
    }

    public void unsubscribe() {
        if (facade != null) {
            facade.removeEventListener(this);
            facade = null;
        }
    }

    private void send(String type, List<?> list) {
        if (observer != null) {
            observer.onNext(SubscribeEvent.<List>obtain(type, list));
        }
    }

    @Override
    public void onConversationCreate(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation> list) {
        send(ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE, list);
    }

    @Override
    public void onConversationUpdate(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate> list) {
        send(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE, list);
    }

    @Override
    public void onConversationDelete(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete> list) {
        send(ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE, list);
    }

    @Override
    public void onConversationRefreshed(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation> list) {
        send(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE, list);
    }

    @Override
    public void onDeleteAllConversation() {
        send(ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE, new ArrayList<Object>());
    }

    @Override
    public void onMarkAllConversationReaded() {
        send(ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE, new ArrayList<Object>());
    }

    @Override
    public void onPeerInputStatusChg(String conversationCode, int status) {
    }
}
