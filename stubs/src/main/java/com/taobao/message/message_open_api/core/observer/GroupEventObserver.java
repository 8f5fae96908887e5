/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import java.util.List;

public class GroupEventObserver {

    public GroupEventObserver() {
    }

    public GroupEventObserver(String s, IObserver<SubscribeEvent<List>> iObserver) {
    }

    public void unsubscribe() {
    }
}
