/*
 * Interface for list host views: it exposes the inner recycler view, holds its adapter, and relays
 * sticky cell changes, as BounceRecyclerView does through a StickyHeaderHelper.
 */
package com.taobao.weex.ui.component.list;

import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.listview.adapter.RecyclerViewBaseAdapter;

/** The host view of a list component. */
public interface ListComponentView {
    WXRecyclerView getInnerView();

    void setRecyclerViewBaseAdapter(RecyclerViewBaseAdapter adapter);

    RecyclerViewBaseAdapter getRecyclerViewBaseAdapter();

    void notifyStickyShow(WXCell cell);

    void notifyStickyRemove(WXCell cell);

    void updateStickyView(int currentStickyPos);
}
