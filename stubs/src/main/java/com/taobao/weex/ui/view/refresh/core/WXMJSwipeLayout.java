/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;

import com.taobao.weex.ui.component.WXComponent;

/**
 * The swipe layout of the app's list components: a {@link WXSwipeLayout} with refresh and loading
 * listeners and the sizes and colours of its header and footer.
 */
public class WXMJSwipeLayout extends WXSwipeLayout {
    /** Told when the header is pulled and released. */
    public interface WXOnRefreshListener {
        void onRefresh();

        void onPullingDown(float dy, int pullOutDistance, float viewHeight);
    }

    /** Told when the footer is pulled and released. */
    public interface WXOnLoadingListener {
        void onLoading();

        void onPullingUp(float dy, int pullOutDistance, float viewHeight);
    }

    private final WXComponent component;
    private WXOnRefreshListener onRefreshListener;
    private WXOnLoadingListener onLoadingListener;
    private int refreshHeight;
    private int loadingHeight;
    private int refreshBgColor;
    private int loadingBgColor;

    public WXMJSwipeLayout(Context context, WXComponent component) {
        super(context);
        this.component = component;
    }

    public void setOnRefreshListener(WXOnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadingListener(WXOnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setRefreshHeight(int height) {
        refreshHeight = height;
    }

    public void setLoadingHeight(int height) {
        loadingHeight = height;
    }

    public void setRefreshBgColor(int color) {
        refreshBgColor = color;
        getHeaderView().setBackgroundColor(color);
    }

    public void setLoadingBgColor(int color) {
        loadingBgColor = color;
        getFooterView().setBackgroundColor(color);
    }
}
