/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

public class BaseComponent<T, U, V, W, X> {

    protected RuntimeContext getRuntimeContext() {
        return null;
    }
}
