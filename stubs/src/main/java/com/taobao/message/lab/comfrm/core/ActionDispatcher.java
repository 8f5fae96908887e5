/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.core;

/** Receives actions. */
public interface ActionDispatcher {
    void dispatch(Action action);
}
