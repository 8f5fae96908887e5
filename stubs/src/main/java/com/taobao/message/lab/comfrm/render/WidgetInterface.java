/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.render;

import android.view.View;

import com.taobao.message.lab.comfrm.inner2.Disposable;

/** A rendered widget. */
public interface WidgetInterface<V extends View> extends Disposable {
    V getView();
}
