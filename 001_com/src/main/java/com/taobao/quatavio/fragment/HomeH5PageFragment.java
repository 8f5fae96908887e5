/*
 * Turns an H5 web page fragment into a home category page by passing the color, listener and
 * transparency calls to a helper object. After the parent builds the view, the fragment hands the
 * root view to the helper. It also forwards the web view's scroll offsets to the helper as
 * absolute values. Top detection and scroll-to-top both act on the web view's core view.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.taobao.quatavio.interfaces.ICategoryStateChangeListener;
import com.taobao.quatavio.interfaces.IHomeCategoryPage;
import com.taobao.quatavio.interfaces.IHomeCategoryPageImpl;
import com.taobao.quatavio.view.PageTwoWebView;

public class HomeH5PageFragment extends H5CommonFragment implements IHomeCategoryPage {
    /**
     * Category state helper: it receives the root view in onCreateView and scroll offsets from the
     * web view listener.
     */
    private IHomeCategoryPageImpl iHomeCategoryPage = new IHomeCategoryPageImpl();


    @Override
    public HomeHeadColorBean getCurrentCategoryColorInfo() {
        return iHomeCategoryPage.getCurrentCategoryColorInfo();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The helper gets the root view before scroll forwarding starts. mWebView is checked only
        // after the parent's onCreateView has run, and if it is still null no scroll forwarding is
        // set up.
        iHomeCategoryPage.setRootView(view);

        if (mWebView != null) {
            mWebView.setOnScrollChangedListener(new PageTwoWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int scrollOffset) {
                    if (iHomeCategoryPage != null) {
                        // The sign is dropped, so offsets of -40 and 40 both reach the helper as
                        // 40.
                        iHomeCategoryPage.onCategoryScroll(Math.abs(scrollOffset));
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void scrolltoTop() {
        if (mWebView != null && mWebView.getCoreView() != null) {
            // Jumps straight to the top with no animation; does nothing if the web view or its
            // core view is missing.
            mWebView.getCoreView().setScrollY(0);
        }
    }

    @Override
    public boolean isTop() {
        if (mWebView != null && mWebView.getCoreView() != null) {
            // Scroll positions 0 through 5 count as top: 5 gives true and 6 gives false.
            return mWebView.getCoreView().getScrollY() > 5 ? false : true;
        }
        // Without a web view or core view, the page is reported as not at the top.
        return false;
    }

    @Override
    public boolean needReportUtInOnResume() {
        // Returns false so the UT report is not made in onResume for this page.
        return false;
    }

}
