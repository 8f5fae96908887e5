/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.List;

/** Forwards the events of a data service to an open API subscriber as SubscribeEvents of lists. */
public class MessageEventObserver implements com.taobao.messagesdkwrapper.messagesdk.msg.MessageService.EventListener {
    private final String key;
    private final IObserver<SubscribeEvent<List>> observer;
    private IMessageServiceFacade facade;

    public MessageEventObserver(String key, IObserver<SubscribeEvent<List>> observer) {
        this.key = key;
        this.observer = observer;
    }

    public void subscribe(IMessageServiceFacade facade) {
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
    public void onMessageArrive(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message> list) {
        send(MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE, list);
    }

    @Override
    public void onMessageSend(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress> list) {
        send(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, list);
    }

    @Override
    public void onMessageUpdate(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate> list) {
        send(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, list);
    }

    @Override
    public void onMessageDelete(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate> list) {
        send(MessageConstant.Event.MESSAGE_DELETE_EVENT_TYPE, list);
    }

    @Override
    public void onMessageDeleteByConversation(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage> list) {
        send(MessageConstant.Event.MESSAGE_DELETE_EVENT_TYPE, list);
    }

    @Override
    public void onMessageDeleteByTag(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo> list) {
        send(MessageConstant.Event.MESSAGE_DELETE_EVENT_TYPE, list);
    }

    @Override
    public void onMessageRevoke(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate> list) {
        send(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, list);
    }

    @Override
    public void onMessageReadStatus(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState> list) {
        send(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, list);
    }

}
