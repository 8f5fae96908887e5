/*
 * A Weex component whose host view is a BaseLoadingView in the small loading mode; it adds no
 * other behaviour.
 */
package com.taobao.weex.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.quatavio.ui.view.widget.BaseLoadingView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXLoadingIndicatorView extends WXComponent<BaseLoadingView> {
    public WXLoadingIndicatorView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected BaseLoadingView initComponentHostView(@NonNull Context context) {
        // A new loading view is built for each host-view request, and its mode is set before it is
        // returned.
        BaseLoadingView loadingView = new BaseLoadingView(context);
        loadingView.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        return loadingView;
    }

}
