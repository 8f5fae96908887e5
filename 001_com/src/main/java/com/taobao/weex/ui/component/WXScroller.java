/*
 * A vertical scrolling container whose children sit in a WXFrameLayout host view.
 */
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Constants;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;

/** The scroller component. */
public class WXScroller extends WXVContainer<WXFrameLayout> implements Scrollable {
    public WXScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        // The host is a plain frame layout, made new for each call.
        return new WXFrameLayout(context);
    }

    @Override
    public int getOrientation() {
        // This class always reports vertical; it has no horizontal setting.
        return Constants.Orientation.VERTICAL;
    }
}
