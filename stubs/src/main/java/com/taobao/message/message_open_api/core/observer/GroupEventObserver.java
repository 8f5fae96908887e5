/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;

import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.List;

/** Forwards the events of a data service to an open API subscriber as SubscribeEvents of lists. */
public class GroupEventObserver implements com.taobao.messagesdkwrapper.messagesdk.group.GroupService.EventListener {
    private final String key;
    private final IObserver<SubscribeEvent<List>> observer;
    private IGroupServiceFacade facade;

    public GroupEventObserver(String key, IObserver<SubscribeEvent<List>> observer) {
        this.key = key;
        this.observer = observer;
    }

    public void subscribe(IGroupServiceFacade facade) {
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

}
