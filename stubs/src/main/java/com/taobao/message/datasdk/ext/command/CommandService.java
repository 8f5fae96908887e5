/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.EventListener;

public class CommandService {

    public void removeEventListener(EventListener eventListener) {
    }

    public void addEventListener(EventListener eventListener) {
    }

    public Object addEventListener(EventListener eventListener) {
        return null;
    }
}
