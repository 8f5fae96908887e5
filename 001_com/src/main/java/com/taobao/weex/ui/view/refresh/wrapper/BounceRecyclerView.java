/*
 * Hosts a WXRecyclerView inside the swipe layout of BaseBounceView and serves as the list
 * component's view: it holds the adapter and forwards sticky cell notices to a StickyHeaderHelper
 * built with this view as its parent.
 */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;

import com.taobao.weex.ui.component.list.ListComponentView;
import com.taobao.weex.ui.component.list.StickyHeaderHelper;
import com.taobao.weex.ui.component.list.WXCell;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.listview.adapter.RecyclerViewBaseAdapter;

/** The host view of list components: a {@link WXRecyclerView} in a swipe layout. */
public class BounceRecyclerView extends BaseBounceView<WXRecyclerView> implements ListComponentView {
    private final int mLayoutType;
    private final int mColumnCount;
    private final float mColumnGap;
    private RecyclerViewBaseAdapter adapter;
    private final StickyHeaderHelper stickyHeaderHelper = new StickyHeaderHelper(this);

    public BounceRecyclerView(Context context, int type, int columnCount, float columnGap, int orientation) {
        super(context, orientation);
        mLayoutType = type;
        mColumnCount = columnCount;
        mColumnGap = columnGap;
        // Must stay after the field assignments: init calls setInnerView, which reads the layout
        // type, column count and gap, and those fields would still be zero if init ran earlier.
        init(context);
    }

    public BounceRecyclerView(Context context, int type, int orientation) {
        // A single column with no gap.
        this(context, type, 1, 0, orientation);
    }

    @Override
    public WXRecyclerView setInnerView(Context context) {
        WXRecyclerView view = new WXRecyclerView(context);
        // The orientation comes from the base class, which stored it in its constructor before
        // init ran.
        view.initView(context, mLayoutType, mColumnCount, mColumnGap, getOrientation());
        return view;
    }

    @Override
    public void setRecyclerViewBaseAdapter(RecyclerViewBaseAdapter adapter) {
        this.adapter = adapter;
        // The adapter is kept even when the inner view is missing, and getRecyclerViewBaseAdapter
        // returns it either way.
        if (getInnerView() != null) {
            getInnerView().setAdapter(adapter);
        }
    }

    @Override
    public RecyclerViewBaseAdapter getRecyclerViewBaseAdapter() {
        return adapter;
    }

    @Override
    public void notifyStickyShow(WXCell cell) {
        stickyHeaderHelper.notifyStickyShow(cell);
    }

    @Override
    public void notifyStickyRemove(WXCell cell) {
        stickyHeaderHelper.notifyStickyRemove(cell);
    }

    @Override
    public void updateStickyView(int currentStickyPos) {
        stickyHeaderHelper.updateStickyView(currentStickyPos);
    }

    @Override
    public void onRefreshingComplete() {
    }

    @Override
    public void onLoadmoreComplete() {
    }
}
