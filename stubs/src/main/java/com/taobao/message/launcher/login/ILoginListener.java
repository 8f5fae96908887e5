/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.event.EventListener;

/** SDK sign-in events. */
public interface ILoginListener {
    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);
}
