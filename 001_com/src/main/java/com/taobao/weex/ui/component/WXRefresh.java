/*
 * A refresh component whose host view is a WXRefreshLayout; both constructors end in the base
 * refresh constructor.
 */
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.WXRefreshLayout;

/** The refresh component: the pull-to-refresh header of a list or scroller. */
public class WXRefresh extends WXBaseRefresh {
    public WXRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                     BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXRefresh(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                     BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        // Returned through the WXFrameLayout return type of the override, so callers see a frame
        // layout that is in fact a WXRefreshLayout.
        return new WXRefreshLayout(context);
    }
}
