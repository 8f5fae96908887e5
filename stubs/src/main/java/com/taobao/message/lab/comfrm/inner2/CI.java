/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;

/** An event handler item with its handler instance. */
public class CI {
    public final EventHandlerItem item;
    public final EventHandler handler;

    public CI(EventHandlerItem item, EventHandler handler) {
        this.item = item;
        this.handler = handler;
    }
}
