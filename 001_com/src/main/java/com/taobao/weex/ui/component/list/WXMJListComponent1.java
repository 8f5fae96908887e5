/*
 * Extends the standard list with a WXMJBounceRecyclerView host and an event-bus scroll path. Each
 * instance registers on the default EventBus when constructed and unregisters in destroy. An
 * OnScrollEvent carrying this instance's id is passed to onScrolled, which measures offsets from a
 * baseline reset whenever dx and dy are both 0. It throttles reports to moves of at least 8 pixels
 * on either axis. Each report fires the component's scroll event and also posts a ScrollEvent
 * tagged list_scroll_event with the same data plus the scroll distance. Refresh-view children are
 * hooked up as refresh-offset listeners, and the pagingEnabled attribute attaches a snap helper.
 */
package com.taobao.weex.ui.component.list;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.taobao.quatavio.aliweex.event.ScrollEvent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Constants;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXMJBounceRecyclerView;
import com.taobao.weex.ui.component.WXMJRefreshView;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WXMJListComponent1 extends WXListComponent {


    /**
     * This is the scroll offset captured when onScrolled last saw dx and dy both 0; later offsets
     * are measured from it.
     */
    private int offsetXCorrection;
    private int offsetYCorrection;

    /**
     * (-1, -1) means nothing has been reported yet; afterwards the point holds the offsets of the
     * last report.
     */
    private Point mLastReport = new Point(-1, -1);
    private boolean mFirstEvent = true;
    /**
     * scroller offset 变化的阈值，单位 pix
     */
    private int mOffsetAccuracy = 8;

    /**
     * onEvent drops every event while this is empty; the constructors fill it from the instance.
     */
    private String currentInstanceId = "";

    /**
     * The instanceId argument is unused. Both constructors register with the EventBus, so destroy
     * must run to unregister.
     */
    @Deprecated
    public WXMJListComponent1(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        currentInstanceId = instance.getInstanceId();
        EventBus.getDefault().register(this);
    }

    public WXMJListComponent1(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        currentInstanceId = instance.getInstanceId();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering first stops the bus from delivering scroll events to a component being torn
     * down.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    @Override
    public void addChild(WXComponent child, int index) {
        // Refresh-offset wiring is skipped for a null child or an index below -1.
        super.addChild(child, index);
        if (child == null || index < -1) {
            return;
        }

        addOnRefreshOffsetChangedListener(child);
    }

    /**
     * Only a WXMJRefreshView child on a WXMJBounceRecyclerView host gets registered; other
     * combinations are ignored.
     */
    private void addOnRefreshOffsetChangedListener(WXComponent child) {
        // add refresh offset change listener
        if (getHostView() != null && child instanceof WXMJRefreshView && getHostView() instanceof WXMJBounceRecyclerView) {
            ((WXMJBounceRecyclerView) getHostView()).addOnRefreshOffsetChangedListener(((WXMJRefreshView) child));
        }
    }

    /**
     * For vertical lists, offsetY is replaced with -calcContentOffset, so y works out to
     * web-px(calcContentOffset). Width is the measured width plus the horizontal scroll range, and
     * height is the sum of the children's layout heights, skipping null children. Every value is
     * converted to web px using the instance's viewport width, and both offsets are negated.
     */
    @Override
    public Map<String, Object> getScrollEvent(RecyclerView view, int offsetX, int offsetY) {
        if (getOrientation() == Constants.Orientation.VERTICAL) {
            offsetY = -calcContentOffset(view);
        }

        int width = view.getMeasuredWidth() + view.computeHorizontalScrollRange();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            WXComponent childAt = getChild(i);
            if (childAt != null) {
                height += childAt.getLayoutHeight();
            }
        }

        Map<String, Object> eventData = new HashMap<>(2/*= contentSize|contentOffset */);
        Map<String, Object> contentSizeData = new HashMap<>(2/*= width|height*/);
        Map<String, Object> contentOffsetData = new HashMap<>(2/*= x|y*/);
        contentSizeData.put("width", WXViewUtils.getWebPxByWidth(width, getInstance().getInstanceViewPortWidth()));
        contentSizeData.put("height", WXViewUtils.getWebPxByWidth(height, getInstance().getInstanceViewPortWidth()));
        contentOffsetData.put("x", -WXViewUtils.getWebPxByWidth(offsetX, getInstance().getInstanceViewPortWidth()));
        contentOffsetData.put("y", -WXViewUtils.getWebPxByWidth(offsetY, getInstance().getInstanceViewPortWidth()));
        eventData.put("contentSize", contentSizeData);
        eventData.put("contentOffset", contentOffsetData);

        return eventData;
    }

    /**
     * Adds a distance map with dx and dy in web px, plus a type of 0, to the base scroll payload.
     */
    public Map<String, Object> getScrollEvent(RecyclerView view, int offsetX, int offsetY, int dx, int dy) {
        Map<String, Object> eventData = getScrollEvent(view, offsetX, offsetY);
        Map<String, Object> detail = new HashMap<>(2/*= dx | dy*/);
        detail.put("dx", WXViewUtils.getWebPxByWidth(dx, getInstance().getInstanceViewPortWidth()));
        detail.put("dy", WXViewUtils.getWebPxByWidth(dy, getInstance().getInstanceViewPortWidth()));
        eventData.put("distance", detail);
        eventData.put("type", 0);
        return eventData;
    }

    /**
     * The EventBus calls this by its onEvent name. An event is forwarded only when its instance id
     * matches this one, ignoring case.
     */
    public void onEvent(OnScrollEvent event) {
        if (!TextUtils.isEmpty(currentInstanceId) && currentInstanceId.equalsIgnoreCase(event.instanceId)) {
            onScrolled(event.view,event.dx,event.dy);
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int scrollX = recyclerView.computeHorizontalScrollOffset();
        final int scrollY = recyclerView.computeVerticalScrollOffset();

        final int offsetX;
        final int offsetY;

        // Zero deltas reset the baseline and report offsets of 0. For example, a reset at scrollY
        // 300 followed by scrollY 340 gives an offsetY of 40.
        if (dx == 0 && dy == 0) {
            offsetXCorrection = scrollX;
            offsetYCorrection = scrollY;
            offsetX = offsetY = 0;
        } else {
            offsetX = scrollX - offsetXCorrection;
            offsetY = scrollY - offsetYCorrection;
        }

        // The start/end helper is fed on every call, before the early returns, so start and end
        // tracking works even without scroll listeners.
        getScrollStartEndHelper().onScrolled(offsetX, offsetY);
        if (!getEvents().contains(Constants.Event.SCROLL)) {
            return;
        }

        // the first scroll event is skipped
        if (mFirstEvent) {
            mFirstEvent = false;
            return;
        }
        // The method returns unless the layout manager can scroll vertically, so a list that
        // cannot scroll vertically never reports past this point.
        if (!recyclerView.getLayoutManager().canScrollVertically()) {
            return;
        }
        if (shouldReport(offsetX, offsetY)) {
            fireScrollEvent(recyclerView, offsetX, offsetY);
            Map<String, Object> eventData = getScrollEvent(recyclerView, offsetX, offsetY,dx,dy);
            Map<String, Object> scrollEventData = new HashMap<>();
            scrollEventData.put("action", "list_scroll_event");
            scrollEventData.put("data",eventData);
            // Vertical lists replace this offset with -calcContentOffset, matching the y used in
            // the payload.
            int offset = offsetY;

            if (getOrientation() == Constants.Orientation.VERTICAL) {
                offset = -calcContentOffset(recyclerView);
            }

            ScrollEvent mScrollEvent = new ScrollEvent(scrollEventData,currentInstanceId,offset);
            EventBus.getDefault().post(mScrollEvent);
        }
    }
    /**
     * The component-level event carries no distance map; only the bus payload includes it.
     */
    private void fireScrollEvent(RecyclerView recyclerView, int offsetX, int offsetY) {
        fireEvent(Constants.Event.SCROLL, getScrollEvent(recyclerView, offsetX, offsetY));
    }
    /**
     * The first call always reports and stores its offsets. After that, a report happens only when
     * either axis has moved at least mOffsetAccuracy from the last report. For example, with a
     * last report of (0,100), (0,105) is skipped and (0,108) reports and becomes the new
     * reference.
     */
    private boolean shouldReport(int offsetX, int offsetY) {
        if (mLastReport.x == -1 && mLastReport.y == -1) {
            mLastReport.x = offsetX;
            mLastReport.y = offsetY;
            return true;
        }

        int xAccuracy = Math.abs(mLastReport.x - offsetX);
        int yAccuracy = Math.abs(mLastReport.y - offsetY);

        if (xAccuracy >= mOffsetAccuracy ||
                yAccuracy >= mOffsetAccuracy) {
            mLastReport.x = offsetX;
            mLastReport.y = offsetY;
            return true;
        }
        return false;
    }

    @Override
    protected BounceRecyclerView generateListView(Context context, int orientation) {
        // The host is built with the current layout type, column count, gap and orientation.
        BounceRecyclerView listView = new WXMJBounceRecyclerView(context, mLayoutType, mColumnCount, mColumnGap, orientation);

        if (listView.getSwipeLayout() != null) {
            if (WXUtils.getBoolean(getAttrs().get("nestedScrollingEnabled"), false).booleanValue()) {
                if (listView.getSwipeLayout() != null)
                    listView.getSwipeLayout().setNestedScrollingEnabled(true);
            }
        }

        // Paging snaps through the inner recycler view. A missing or empty pageSize uses
        // PagerSnapHelper, and any other value uses WXPagerSnapHelper; the value itself is not
        // read here.
        if (WXUtils.getBoolean(getAttrs().get("pagingEnabled"), false).booleanValue()) {
            String pagerSize = WXUtils.getString(getAttrs().get("pageSize"), null);
            SnapHelper pagerSnapHelper;
            if(TextUtils.isEmpty(pagerSize)){
                pagerSnapHelper = new PagerSnapHelper();
            }else{
                pagerSnapHelper = new WXPagerSnapHelper();
            }
            pagerSnapHelper.attachToRecyclerView(listView.getInnerView());
        }
        return listView;
    }
}
