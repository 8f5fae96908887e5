package com.taobao.weex.ui.view;

import android.content.Context;

/** The host view of a loading footer component. */
public class WXLoadingLayout extends WXFrameLayout {
    public WXLoadingLayout(Context context) {
        super(context);
    }
}
