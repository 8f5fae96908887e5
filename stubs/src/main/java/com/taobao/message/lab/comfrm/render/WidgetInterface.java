/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.render;

import android.view.View;

public class WidgetInterface<T> {

    public void dispose() {
    }

    public View getView() {
        return null;
    }
}
