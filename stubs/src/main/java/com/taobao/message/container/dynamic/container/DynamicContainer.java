/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.container;

import android.content.Context;

public class DynamicContainer {

    public Object getComponentFactory() {
        return null;
    }

    public Object getView() {
        return null;
    }

    public Context getContext() {
        return null;
    }

    public Object getParam() {
        return null;
    }
}
