package com.taobao.weex.ui.view;

import android.content.Context;

/** The host view of a refresh header component. */
public class WXRefreshLayout extends WXFrameLayout {
    public WXRefreshLayout(Context context) {
        super(context);
    }
}
