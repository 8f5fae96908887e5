/* Stand-in for the app's pull-down list view (com.taobao.shoppingstreets.ui.common), which the first commit does not hold: written from its callers. */
package com.taobao.shoppingstreets.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taobao.quatavio.ui.interfaces.OnPullDownListener;

/**
 * A list that refreshes when pulled down and asks for more when scrolled to its end. The
 * listener's onRefresh runs on a pull, onMore when the last row shows; RefreshComplete and
 * notifyDidMore end each.
 */
public class SimpleView extends SwipeRefreshLayout {

    private final SimpleListView listView;
    private OnPullDownListener listener;
    private boolean loadingMore;

    public SimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new SimpleListView(context);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null && !loadingMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    listener.onMore();
                }
            }
        });
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /** Ends a refresh. */
    public void RefreshComplete() {
        setRefreshing(false);
    }

    /** Ends a load of more rows; the next time the end shows, more are asked for again. */
    public void notifyDidMore() {
        loadingMore = false;
    }
}
