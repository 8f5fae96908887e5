/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;

/** Handles an event action of a widget. */
public interface EventHandler {
    void handle(Action action, CI ci, EventManager eventManager);
}
