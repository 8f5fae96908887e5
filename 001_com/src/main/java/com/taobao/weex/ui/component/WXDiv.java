/*
 * Builds on WXVContainer and only supplies the host view; its three-argument constructor matches
 * the one that SimpleComponentHolder's reflective path looks up.
 */
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;

/** The div component: a container drawn by a frame layout. */
public class WXDiv extends WXVContainer<WXFrameLayout> {
    public WXDiv(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        // Each call makes a new frame layout; WXComponent.createViewImpl calls this only while
        // mHost is null.
        return new WXFrameLayout(context);
    }
}
