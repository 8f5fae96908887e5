package com.quanoto.android.miaojie_im_bundle.utils;

import android.content.Context;

import com.quanoto.android.miaojie_im_bundle.ui.view.pulltorefreshview.RefreshFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The IM lists' pull to refresh look.
 */
public final class RefreshUtils {

    private RefreshUtils() {
    }

    /**
     * Gives the layout the bundle's loading footer (the pull image of the IM pages) for loading more.
     */
    public static void setRefreshBaseTheme(Context context, SmartRefreshLayout refreshLayout) {
        if (context == null || refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshFooter(new RefreshFooterView(context));
    }
}
