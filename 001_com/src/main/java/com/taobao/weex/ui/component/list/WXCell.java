/*
 * A list cell is a container component whose children are drawn in a WXFrameLayout host.
 */
package com.taobao.weex.ui.component.list;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;

/** One cell of a list component. */
public class WXCell extends WXVContainer<WXFrameLayout> {
    public WXCell(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        // This is the only constructor, so every cell goes through the base constructor that takes
        // the lazy flag.
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXFrameLayout(context);
    }
}
