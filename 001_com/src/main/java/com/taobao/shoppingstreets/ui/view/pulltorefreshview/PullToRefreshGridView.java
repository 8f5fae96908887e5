/* The app's pull-to-refresh widgets (com.taobao.shoppingstreets.ui.view.pulltorefreshview), written from their callers. */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal.EmptyViewMethodAccessor;

/** Pull-to-refresh around a grid that takes header and footer rows. */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // The grid is given the platform list id, so it can be found by android.R.id.list.
        GridViewWithHeaderAndFooter gv = new InternalGridView(context, attrs);
        gv.setId(android.R.id.list);
        return gv;
    }

    /** The grid inside: its empty view is set through the owner. */
    protected class InternalGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
