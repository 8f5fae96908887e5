/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.List;

/** Forwards the events of a data service to an open API subscriber as SubscribeEvents of lists. */
public class RelationEventObserver implements com.taobao.messagesdkwrapper.messagesdk.profile.RelationService.EventListener {
    private final String key;
    private final IObserver<SubscribeEvent<List>> observer;
    private IRelationServiceFacade facade;

    public RelationEventObserver(String key, IObserver<SubscribeEvent<List>> observer) {
        this.key = key;
        this.observer = observer;
    }

    public String getKey() {
        return key;
    }

    public void subscribe(IRelationServiceFacade facade) {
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
    public void onRelationAdd(List<com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation> list) {
        send(RelationConstant.Event.EVENT_RELATION_ADD, list);
    }

    @Override
    public void onRelationUpdate(List<com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation> list) {
        send(RelationConstant.Event.EVENT_RELATION_UPDATE, list);
    }

    @Override
    public void onRelationDelete(List<com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation> list) {
        send(RelationConstant.Event.EVENT_RELATION_DELETE, list);
    }

}
