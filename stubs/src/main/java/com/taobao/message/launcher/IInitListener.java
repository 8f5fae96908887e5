/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher;

import com.taobao.message.kit.tools.event.EventListener;

/** SDK start events (type "10001": started for an account, content the identifier). */
public interface IInitListener {
    String EVENT_INIT_SUCCESS = "10001";

    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);
}
