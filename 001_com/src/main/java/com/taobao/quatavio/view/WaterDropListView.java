package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener to refresh when it is pulled down at its top, and to load more
 * when it is scrolled to its last item (while loading more is enabled). Each request stays open
 * until the owner calls {@link #stopRefresh()} or {@link #stopLoadMore()}, so a second one is not
 * asked for meanwhile.
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    /** Pull distance, in dp, that starts a refresh. */
    private static final int PULL_TO_REFRESH_DP = 60;

    private IWaterDropListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;
    private final int refreshDistance;

    public WaterDropListView(Context context) {
        this(context, null);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WaterDropListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop(),
                (int) (PULL_TO_REFRESH_DP * context.getResources().getDisplayMetrics().density));
        super.setOnScrollListener(this);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    /** Whether reaching the last item asks for more; turning it off also ends a load in progress. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            loadingMore = false;
        }
    }

    /** Ends the refresh in progress. */
    public void stopRefresh() {
        refreshing = false;
    }

    /** Ends the load in progress. */
    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                if (atTop() && ev.getY() - downY >= refreshDistance) {
                    downY = ev.getY();
                    startRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    private boolean atTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void startRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        listener.onRefresh();
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore();
    }

    /** Told when the list asks for a refresh or for more items. */
    public interface IWaterDropListViewListener {

        void onRefresh();

        void onLoadMore();
    }
}
