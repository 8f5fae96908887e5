/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import android.view.View;

public class AbsComponent<T> {

    protected RuntimeContext getRuntimeContext() {
        return null;
    }

    protected Object JSON;

    protected Object getParent() {
        return null;
    }

    public View getUIView() {
        return null;
    }
}
