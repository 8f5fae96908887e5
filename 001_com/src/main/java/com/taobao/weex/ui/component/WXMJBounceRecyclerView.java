/*
 * Bounce recycler view whose constructors pass straight to BounceRecyclerView, adding one way to
 * register refresh-offset listeners on the inherited swipe layout.
 */
package com.taobao.weex.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

@SuppressLint("ViewConstructor")
public class WXMJBounceRecyclerView extends BounceRecyclerView {
    public WXMJBounceRecyclerView(Context context, int type, int columnCount, float columnGap, int orientation) {
        super(context, type, columnCount, columnGap, orientation);
    }

    public WXMJBounceRecyclerView(Context context, int type, int orientation) {
        super(context, type, orientation);
    }

    public void addOnRefreshOffsetChangedListener(@Nullable WXSwipeLayout.OnRefreshOffsetChangedListener listener) {
        // When swipeLayout is null the listener is dropped without notice, so it must be
        // registered after the swipe layout exists.
        if (swipeLayout != null) {
            swipeLayout.addOnRefreshOffsetChangedListener(listener);
        }
    }
}
