/*
 * Pull-down refresh component backed by a WXRefreshLayout. The swipe layout's onRefresh and
 * onPullingDown become "refresh" and "pullingdown" events when handlers are registered. Setting
 * display to "hide" finishes an active refresh on the parent list or scroller. Inside a scrollable
 * parent it reports a negative top offset for its siblings equal to its own height.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.list.WXMJListComponent;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.WXRefreshLayout;
import com.taobao.weex.ui.view.refresh.core.WXMJSwipeLayout;
import com.taobao.weex.ui.view.refresh.wrapper.MJBaseBounceView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class WXMJRefresh extends WXBaseRefresh implements WXMJSwipeLayout.WXOnRefreshListener{

	@Deprecated
     public WXMJRefresh(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    public WXMJRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);

    }

    @Override
    protected WXFrameLayout initComponentHostView(@NonNull Context context) {
        WXRefreshLayout refreshLayout = new WXRefreshLayout(context);
        return refreshLayout;
    }

    @Override
    public boolean canRecycled() {
        return false;
    }

    @Override
    public void onRefresh() {
        // The event is skipped once the component is destroyed, and also when no "refresh" handler
        // is registered.
        if(!isDestoryed() && getEvents().contains("refresh"))
            fireEvent("refresh");

    }

    @Override
    public int getLayoutTopOffsetForSibling() {
        if (getParent() instanceof Scrollable) {
            // Under a scrollable parent, siblings get this component's rounded height as a
            // negative offset; for example a height of 120.4 gives -120. Elsewhere the offset is
            // 0.
            return -Math.round(getLayoutHeight());
        }

        return 0;
    }

    @Override
    public void onPullingDown(float fraction, int maxPullDistance, float viewHeight) {
        // The event set is null-checked before lookup; the fields carry the pull fraction, the
        // maximum pull distance and the view height.
        if(getEvents() != null && getEvents().contains("pullingdown")) {
            Map<String, Object> event = new HashMap<>();
            event.put("dy", fraction);
            event.put("pullingDistance", maxPullDistance);
            event.put("viewHeight", viewHeight);
            fireEvent("pullingdown", event);
        }
    }

    public static final String HIDE = "hide";

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            // "display" is reported as handled even when the value cannot be read as a string.
            case "display":
                String display = WXUtils.getString(param, null);
                if (display != null) {
                    setDisplay(display);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "display")
    public void setDisplay( String display){
        if (!TextUtils.isEmpty(display)) {
            // Only "hide" acts, and only under a list or scroller whose swipe layout is
            // refreshing; it finishes the pull-down and marks the refresh complete. The parent's
            // host view is cast to MJBaseBounceView.
            if (display.equals(HIDE)) {
                if (getParent() instanceof WXMJListComponent || getParent() instanceof WXScroller) {
                    if (((MJBaseBounceView) getParent().getHostView()).getSwipeLayout().isRefreshing()) {
                        ((MJBaseBounceView) getParent().getHostView()).finishPullRefresh();
                        ((MJBaseBounceView) getParent().getHostView()).onRefreshingComplete();
                    }
                }
            }
        }
    }
}
