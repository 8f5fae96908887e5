package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;

/** The base of the refresh and loading components of lists and scrollers. */
public class WXBaseRefresh extends WXVContainer<WXFrameLayout> {
    public WXBaseRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                         BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXFrameLayout(context);
    }

    /** How far the following sibling is moved up (none for a plain refresh). */
    public int getLayoutTopOffsetForSibling() {
        return 0;
    }
}
