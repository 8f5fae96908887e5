/*
 * Builds a list component around a BounceRecyclerView made from the layout type, column count, gap
 * and orientation fields, and turns recycler scroll state into event data in Weex pixels. The
 * scroll start/end helper is created on first request and then reused.
 */
package com.taobao.weex.ui.component.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Constants;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.helper.ScrollStartEndHelper;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

/** The list component, drawn by a {@link BounceRecyclerView}. */
public class WXListComponent extends WXVContainer<BounceRecyclerView> implements Scrollable {
    /**
     * generateListView reads these when the host view is made; later changes do not reach an
     * existing view through this code.
     */
    protected int mLayoutType = WXRecyclerView.TYPE_LINEAR_LAYOUT;
    protected int mColumnCount = 1;
    protected float mColumnGap = 0;
    protected float mColumnWidth = 0;
    private int mOrientation = Constants.Orientation.VERTICAL;
    private ScrollStartEndHelper mScrollStartEndHelper;

    public WXListComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                           BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected BounceRecyclerView initComponentHostView(Context context) {
        return generateListView(context, getOrientation());
    }

    protected BounceRecyclerView generateListView(Context context, int orientation) {
        return new BounceRecyclerView(context, mLayoutType, mColumnCount, mColumnGap, orientation);
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    public ScrollStartEndHelper getScrollStartEndHelper() {
        if (mScrollStartEndHelper == null) {
            // Created on the first call and then shared by all later callers.
            mScrollStartEndHelper = new ScrollStartEndHelper(this);
        }
        return mScrollStartEndHelper;
    }

    /** How far the list is scrolled, in pixels. */
    public int calcContentOffset(RecyclerView recyclerView) {
        // Negated, so a list scrolled 300 px down reports -300; only the vertical offset is
        // measured.
        return -recyclerView.computeVerticalScrollOffset();
    }

    /** The scroll event data of the list: content size and offset, in Weex pixels. */
    public Map<String, Object> getScrollEvent(RecyclerView recyclerView, int offsetX, int offsetY) {
        // The instance viewport width is the scale for all four conversions, including the height.
        int viewport = getInstance().getInstanceViewPortWidth();
        Map<String, Object> size = new HashMap<>();
        size.put("width", WXViewUtils.getWebPxByWidth(recyclerView.getMeasuredWidth(), viewport));
        // The height is the whole scroll range, not the visible height, so it describes the
        // content.
        size.put("height", WXViewUtils.getWebPxByWidth(recyclerView.computeVerticalScrollRange(), viewport));
        Map<String, Object> offset = new HashMap<>();
        // The passed offsets are negated after conversion, so a value of -300 comes out positive.
        offset.put("x", -WXViewUtils.getWebPxByWidth(offsetX, viewport));
        offset.put("y", -WXViewUtils.getWebPxByWidth(offsetY, viewport));
        Map<String, Object> event = new HashMap<>();
        event.put("contentSize", size);
        event.put("contentOffset", offset);
        return event;
    }
}
