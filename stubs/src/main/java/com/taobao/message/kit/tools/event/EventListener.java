/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.tools.event;

/** Told of SDK events. */
public interface EventListener {
    void onEvent(Event<?> event);
}
