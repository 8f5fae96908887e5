/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout around a list with a pull-to-refresh header and a pull-to-load footer; told by its
 * parent when a refresh or load ends.
 */
public class WXSwipeLayout extends FrameLayout {
    /** Told how far the header is pulled. */
    public interface OnRefreshOffsetChangedListener {
        void onOffsetChanged(int offset);
    }

    private final List<OnRefreshOffsetChangedListener> offsetListeners = new ArrayList<>();
    private final WXRefreshView headerView;
    private final WXRefreshView footerView;
    private boolean refreshing;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;

    public WXSwipeLayout(Context context) {
        super(context);
        headerView = new WXRefreshView(context);
        footerView = new WXRefreshView(context);
    }

    public void addTargetView(View target) {
        addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnRefreshOffsetChangedListener(OnRefreshOffsetChangedListener listener) {
        if (listener != null && !offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }

    public WXRefreshView getHeaderView() {
        return headerView;
    }

    public WXRefreshView getFooterView() {
        return footerView;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void finishPullRefresh() {
        refreshing = false;
    }

    public void finishPullLoad() {
        refreshing = false;
    }
}
