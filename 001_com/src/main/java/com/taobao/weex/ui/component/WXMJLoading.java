/*
 * Pull-up "load more" component backed by a WXLoadingLayout. The swipe layout calls onLoading and
 * onPullingUp, which become "loading" and "pullingup" events only when the page has registered
 * handlers for them. Setting display to "hide" ends an active pull-up load on the parent list or
 * scroller.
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
import com.taobao.weex.ui.view.WXLoadingLayout;
import com.taobao.weex.ui.view.refresh.core.WXMJSwipeLayout;
import com.taobao.weex.ui.view.refresh.wrapper.MJBaseBounceView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class WXMJLoading extends WXBaseRefresh implements WXMJSwipeLayout.WXOnLoadingListener{

    public WXMJLoading(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }


    @Override
    protected WXFrameLayout initComponentHostView(@NonNull Context context) {
        WXLoadingLayout loadingLayout = new WXLoadingLayout(context);
        return loadingLayout;
    }

    @Override
    public void onLoading() {
        // The event fires only when a "loading" handler is registered.
        if(getEvents().contains("loading")){
            fireEvent("loading");
        }


    }

    @Override
    public void onPullingUp(float ratio, int windowHeight, float loadingHeight) {

        if(getEvents().contains("pullingup")){
            // Event fields: dy is the pull ratio, pullingDistance the window height and viewHeight
            // the loading view height, all passed on as received.
            Map<String,Object> params = new HashMap<>();
            params.put("dy",ratio);
            params.put("pullingDistance",windowHeight);
            params.put("viewHeight",loadingHeight);

            fireEvent("pullingup",params);
        }
    }

    @Override
    public boolean canRecycled() {
        return false;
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
        // Empty values and anything other than "hide" are ignored.
        if (!TextUtils.isEmpty(display)) {
            if (display.equals(HIDE)) {
                // Only "hide" under a list or scroller acts, and only while the swipe layout is
                // refreshing. It ends the pull-up load and then marks load-more complete; the
                // parent host view must be an MJBaseBounceView.
                if (getParent() instanceof WXMJListComponent || getParent() instanceof WXScroller) {
                    if (((MJBaseBounceView) getParent().getHostView()).getSwipeLayout().isRefreshing()) {
                        ((MJBaseBounceView) getParent().getHostView()).finishPullLoad();
                        ((MJBaseBounceView) getParent().getHostView()).onLoadmoreComplete();
                    }
                }
            }
        }
    }
}
