/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.render;

import com.taobao.message.lab.comfrm.core.ViewObject;
import android.view.View;

public class WidgetInstance {

    public ViewObject getViewObject() {
        return null;
    }

    public View getView() {
        return null;
    }
}
