/* Stand-in for the cart page's nested-scroll widgets (com.taobao.shoppingstreets.astore.cart.nested.*), not in the tree: plain androidx layouts. See README. */
package com.taobao.shoppingstreets.astore.cart.nested;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-to-refresh around the cart's content (androidx SwipeRefreshLayout). */
public class MJNestedPullRefreshLayout extends SwipeRefreshLayout {

    /** Told when the user pulls (offsets in px) and when a refresh starts. */
    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }

    private OnPullListener onPullListener;

    public MJNestedPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onPullListener != null) {
                    onPullListener.onRefresh();
                }
            }
        });
    }

    public void setOnPullListener(OnPullListener listener) {
        this.onPullListener = listener;
    }

    /** Ends the running refresh (hides the spinner). */
    public void finishRefresh() {
        setRefreshing(false);
    }
}
