/* The app's pull-to-refresh widgets (com.taobao.shoppingstreets.ui.view.pulltorefreshview), written from their callers. */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.taobao.quatavio.view.FreshListHelper;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a {@link ListView}. As a fresh-list view, loading more (a pull from the
 * end) is offered while auto load is on and there is more data.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView>
        implements FreshListHelper.FreshPullRefreshView {
    private boolean autoLoad = true;
    private boolean noMoreData;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        updateLoadMore();
    }

    @Override
    public void setAutoLoad(boolean canLoad) {
        autoLoad = canLoad;
        updateLoadMore();
    }

    private void updateLoadMore() {
        Mode mode = getMode();
        boolean more = autoLoad && !noMoreData;
        if (more && mode == Mode.PULL_FROM_START) {
            setMode(Mode.BOTH);
        } else if (!more && mode == Mode.BOTH) {
            setMode(Mode.PULL_FROM_START);
        }
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    /** The list inside: its empty view is set through the owner. */
    protected class InternalListView extends ListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
