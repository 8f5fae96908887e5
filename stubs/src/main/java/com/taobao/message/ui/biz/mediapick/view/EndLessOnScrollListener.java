/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import android.widget.AbsListView;

/** Asks for the next page when a list is scrolled to its end. */
public abstract class EndLessOnScrollListener implements AbsListView.OnScrollListener {
    private int page;
    private int lastTotal;

    public abstract void onLoadMore(int nextPage);

    public void reset() {
        page = 0;
        lastTotal = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && totalItemCount != lastTotal && firstVisibleItem + visibleItemCount >= totalItemCount) {
            lastTotal = totalItemCount;
            page++;
            onLoadMore(page);
        }
    }
}
