/*
 * Turns a Weex page fragment into a home category page by passing the color, listener and
 * transparency calls to a helper object. Scroll and pull amounts reach the helper as absolute
 * values. Scroll amounts come from onWxPageScroll, and pull amounts come from PullEvent callbacks
 * whose instance id matches this fragment's Weex instance. Restoring the view state reloads the
 * page, and resuming the tab retries the load when it is in an error state. Top detection and
 * scroll-to-top look inside the first scroller of the Weex root component, and they act only when
 * that scroller's view is a WXMJBounceRecyclerView wrapping a RecyclerView.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.aliweex.event.PullEvent;
import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.taobao.quatavio.interfaces.ICategoryStateChangeListener;
import com.taobao.quatavio.interfaces.IHomeCategoryPage;
import com.taobao.quatavio.interfaces.IHomeCategoryPageImpl;
import com.taobao.quatavio.utils.Log;
import com.taobao.weex.ui.component.WXMJBounceRecyclerView;

public class HomeWxPageFragment extends WXPageFragment implements IHomeCategoryPage {

    private static final String TAG = "HomeWxPageFragment";
    /**
     * Category state helper: it gets the root view, scroll offsets and matching pull distances.
     */
    private IHomeCategoryPageImpl iHomeCategoryPage = new IHomeCategoryPageImpl();

    @Override
    public HomeHeadColorBean getCurrentCategoryColorInfo() {
        return iHomeCategoryPage.getCurrentCategoryColorInfo();
    }

    /**
     * Receives every PullEvent on the main thread, whichever instance sent it, so the instance id
     * check below is what restricts it to this page.
     */
    public void onEventMainThread(PullEvent event) {
        if (event == null) return;
        String curInstanceId = null;
        if (mWXSDKInstance != null) {
            curInstanceId = mWXSDKInstance.getInstanceId();
        }
        // The ids are compared ignoring case, so "ABC" matches "abc". With no instance, or an
        // empty id, nothing is forwarded.
        if (!TextUtils.isEmpty(curInstanceId) && curInstanceId.equalsIgnoreCase(event.getCurrentInstanceId())) {
            // The pull distance loses its sign, so -30 is passed as 30.
            iHomeCategoryPage.onCategoryPull(Math.abs(event.getPullOutDistance()));
        }
    }

    @Override
    public void setCategoryStateChangeListener(ICategoryStateChangeListener listener) {
        iHomeCategoryPage.setCategoryStateChangeListener(listener);
    }

    @Override
    public int setTransparentEffect(boolean isSticky) {
        return iHomeCategoryPage.setTransparentEffect(isSticky);
    }

    @Override
    public void onWxPageScroll(int scrollY) {
        // Negative scroll values are made positive before they reach the helper.
        iHomeCategoryPage.onCategoryScroll(Math.abs(scrollY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Root view is handed to the helper once the parent has created it.
        iHomeCategoryPage.setRootView(view);
        Log.w(TAG,"onCreateView"+hashCode());
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.w(TAG,"onViewStateRestored"+hashCode());
        // Each time the view state is restored, the page is reloaded after the parent's restore
        // has run.
        reloadPage();
    }

    @Override
    public void scrolltoTop() {
        if (mWXSDKInstance == null) return;
        // Each link in the chain is null-checked. If the first scroller's view is not a
        // WXMJBounceRecyclerView, scrolling to the top does nothing.
        if (mWXSDKInstance.getRootComponent() != null
                && mWXSDKInstance.getRootComponent().getFirstScroller() != null
                && mWXSDKInstance.getRootComponent().getFirstScroller().getView() instanceof WXMJBounceRecyclerView) {
            WXMJBounceRecyclerView recyclerView = (WXMJBounceRecyclerView) mWXSDKInstance.getRootComponent().getFirstScroller().getView();
            if(recyclerView != null && recyclerView.getInnerView() instanceof RecyclerView){
                RecyclerView rv = (RecyclerView)recyclerView.getInnerView();
                // Animates smoothly back to the first item instead of jumping there.
                rv.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public boolean isTop() {
        if (mWXSDKInstance == null) return false;
        // Same lookup chain as scrolltoTop, so isTop and scrolltoTop act on the same list.
        if (mWXSDKInstance.getRootComponent() != null
                && mWXSDKInstance.getRootComponent().getFirstScroller() != null
                && mWXSDKInstance.getRootComponent().getFirstScroller().getView() instanceof WXMJBounceRecyclerView) {
            WXMJBounceRecyclerView recyclerView = (WXMJBounceRecyclerView) mWXSDKInstance.getRootComponent().getFirstScroller().getView();
            if(recyclerView != null && recyclerView.getInnerView() instanceof RecyclerView){
                RecyclerView rv = (RecyclerView)recyclerView.getInnerView();
                // A negative direction asks about scrolling up, so the page counts as at the top
                // when the list cannot scroll up any further.
                return !rv.canScrollVertically(-5);
            }
        }
        // Any missing instance, component, scroller or inner RecyclerView reports the page as not
        // at the top.
        return false;
    }

    @Override
    public void tabOnResume(){
        super.tabOnResume();
        // After the parent's tab resume handling, a page left in an error state retries its load.
        if(isError()) onErrorRetry();
    }

    @Override
    public boolean needReportUtInOnResume() {
        // Returns false so the UT report is not made in onResume for this page.
        return false;
    }


}
