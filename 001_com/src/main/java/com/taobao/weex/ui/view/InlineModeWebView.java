/*
 * A UC-based web view that, while enableHook is set, decides on each touch move whether the view
 * two levels up may intercept the gesture. The decision rests on two checks: whether the list item
 * holding a web view sits at marginTop, and whether the page itself is scrolled to the top. Every
 * scroll change goes to an optional listener and is also posted on the EventBus as a
 * "list_scroll_event", with offsets converted to web pixels. The item's adapter position is looked
 * up once and cached in location.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.event.ScrollEvent;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.utils.WXViewUtils;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InlineModeWebView extends WVUCWebView {

    private static String TAG = "InlineModeWebView";

    /**
     * True while the last vertical scroll offset reported to coreOnScrollChanged was 0; it starts
     * true, so an unscrolled page counts as being at the top.
     */
    private boolean isReachTop = true;
    private OnScrollChangedListener listener;
    public boolean enableHook;
    private int scrollY;
    /**
     * Cached adapter position of the first visible list item that contains a WebView. Since -1
     * means not found, a failed search is simply repeated on the next check.
     */
    private int location = -1;
    private WXComponent mComponent;
    /**
     * The item top at which the web view counts as pinned. It is 50dp, plus the status bar height
     * inside an immersed BaseActivity, and is set only by the component constructor.
     */
    private int marginTop;

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged(int scrollY);
    }

    public InlineModeWebView(Context context) {
        super(context);
    }

    public InlineModeWebView(Context context, WXComponent component) {
        super(context);
        mComponent = component;
        marginTop = UIUtils.dip2px(getContext(),50);
        if(context instanceof BaseActivity && ((BaseActivity) context).isImmersed()){
            marginTop += UIUtils.getStatusBarHeight(getContext());
        }
    }

    public InlineModeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineModeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * DOWN and UP forbid interception from getParent().getParent() upward. MOVE may lift that
     * block so the outer list scrolls instead of the page; other actions leave the flag as it is.
     */
    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        if (!enableHook) {
            return super.coreDispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // oldY holds the DOWN position and is not updated on MOVE, so this is the total
                // drag since DOWN. For example, oldY 400 and y 450 give 50, a downward drag.
                float deltaY = ev.getY() - oldY;
                // The item is not yet pinned at marginTop, so the outer list is allowed to take
                // the gesture and scroll it into place.
                if (!isWebViewReachTop()) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    MJLogUtil.logD(TAG, "webView还没顶到页面头部，not request touch event");
                } else if (deltaY > 0 && isReachTop) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    MJLogUtil.logD(TAG, "move event, not request touch event");
                } else {
                    MJLogUtil.logD(TAG, "not event");
                }
                break;
            case MotionEvent.ACTION_UP:
                MJLogUtil.logD(TAG, "up event, request touch event");
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_DOWN:
                MJLogUtil.logD(TAG, "down event, request touch event");
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // Records the start point that later MOVE events measure deltaY from.
                oldY = ev.getY();
                break;
        }

        // The event always reaches the web view, whatever was decided for the parents.
        return super.coreDispatchTouchEvent(ev);
    }


    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if (null != listener)
            listener.onScrollChanged(t);
        if (enableHook)
            scrollY = t;
        // isReachTop feeds the pull-down check in coreDispatchTouchEvent.
        if (t == 0) {
            isReachTop = true;
        } else {
            isReachTop = false;
        }
        // getScrollEvent reads mComponent's instance, so this path relies on the constructor that
        // takes a component.
        Map<String, Object> params = getScrollEvent(l, t, oldl, oldt);
        Map<String, Object> event = new HashMap<>(2);
        event.put("action", "list_scroll_event");
        event.put("data", params);
        EventBus.getDefault().post(new ScrollEvent(event));
    }

    /**
     * Builds the scroll payload. contentOffset holds the negated offsets converted by the instance
     * viewport width; distance holds raw pixel deltas. For example, t 300 and oldT 200 give dy 100
     * and y equal to minus the web-pixel value of 300.
     */
    private Map<String, Object> getScrollEvent(int l, int t, int oldL, int oldT) {
        Map<String, Object> ret = new HashMap<String, Object>(2);
        Map<String, Object> offset = new HashMap<String, Object>();
        offset.put("x", -WXViewUtils.getWebPxByWidth(l, mComponent.getInstance().getInstanceViewPortWidth()));
        offset.put("y", -WXViewUtils.getWebPxByWidth(t, mComponent.getInstance().getInstanceViewPortWidth()));
        ret.put("contentOffset", offset);
        Map<String, Object> distance = new HashMap<>(2);
        distance.put("dx", l - oldL);
        distance.put("dy", t - oldT);
        ret.put("distance", distance);
        ret.put("type", "1");
        return ret;
    }

    /**
     * Y of the last ACTION_DOWN, in view coordinates.
     */
    public float oldY;


    /**
     * Returns true when the component's grandparent is not a WXListComponent. Otherwise it needs
     * the item's view holder to be bound and the item's top to be within 3 px of marginTop. For
     * example, with marginTop 150, a top of 152 counts as pinned, while 153, or an unbound holder,
     * does not.
     */
    private boolean isWebViewReachTop() {

        boolean reach = true;
        if(mComponent != null && mComponent.getParent().getParent() instanceof WXListComponent){
            RecyclerView recyclerView =((WXListComponent) mComponent.getParent().getParent()).getHostView().getInnerView();
            if(location == -1){
                location = findWebViewLocation(recyclerView);
            }
            View targetView = null;
            if(recyclerView.findViewHolderForAdapterPosition(location)!= null){
                targetView = ((RecyclerView.ViewHolder)recyclerView.findViewHolderForAdapterPosition(location)).itemView;
            }
            if(targetView == null || Math.abs(targetView.getTop()- marginTop) >= 3){
                reach = false;
            }
        }
        return reach;
    }

    /**
     * Scans only the visible positions and returns the first one whose view tree holds a WebView,
     * or -1. The layout manager must be a LinearLayoutManager. An empty list yields no match,
     * because the position at -1 has no view.
     */
    private int findWebViewLocation(RecyclerView recyclerView) {
        int index = -1;
        if (recyclerView == null)
            return index;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i <= linearLayoutManager.findLastVisibleItemPosition(); i++) {
            View view = linearLayoutManager.findViewByPosition(i);
            if(isContainWebView(view)){
                index = i;
                break;
            }
        }
        return index;
    }
    /**
     * Depth-first search over the view tree. It returns true as soon as any WebView is found and
     * false for null.
     */
    private boolean isContainWebView(View view) {
        if(view==null){
            return false;
        }
        if(view instanceof WebView){
            return true;
        }
        if(view instanceof ViewGroup){
            for(int i = 0 ;i < ((ViewGroup)view).getChildCount(); i++){
                View child = ((ViewGroup) view).getChildAt(i);
                if(child instanceof WebView){
                    return true;
                }else if(child instanceof ViewGroup && isContainWebView(child)){
                    return true;
                }
            }
        }
        return false;
    }
}
