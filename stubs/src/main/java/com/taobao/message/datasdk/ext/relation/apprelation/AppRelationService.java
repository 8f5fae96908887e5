/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.kit.tools.event.EventChannel;
import com.taobao.message.kit.tools.event.EventListener;

/** App-level relation events of an account; none without a server. */
public class AppRelationService {
    private final EventChannel channel = new EventChannel();

    public void addEventListener(EventListener listener) {
        channel.addEventListener(listener);
    }

    public void removeEventListener(EventListener listener) {
        channel.removeEventListener(listener);
    }
}
