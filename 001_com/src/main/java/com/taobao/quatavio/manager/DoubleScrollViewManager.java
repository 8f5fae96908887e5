/*
 * Wraps a two-page scroll layout. It takes or inflates a root view, finds the scroll wrapper and
 * the top and bottom containers by tag, and forwards the wrapper's page-switch callbacks to one
 * IScrollToPageListener. Callers fill the pages with setTopView and setBottomView and move between
 * them with the scroll methods. All of these rely on initViews, which the constructors run, having
 * found the tagged views.
 */
package com.taobao.quatavio.manager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.ViewHelper;
import com.taobao.quatavio.view.DoubleScrollViewWrapper;
import com.taobao.quatavio.view.PageOne;

public class DoubleScrollViewManager {

    /**
     * The layout must carry these tags on its views, because lookup is by tag rather than by id.
     */
    public final String TAG_DOUBLESCROLL = "tag_doublescroll";
    public final String TAG_DOUBLESCROLL_TOP_CONTAINER = "tag_doublescroll_topcontainer";
    public final String TAG_DOUBLESCROLL_BOTTOM_CONTAINER = "tag_doublescroll_bottomcontainer";

    public Context context = null;

    public View rootView = null;
    public DoubleScrollViewWrapper doubleScrollViewWrapper = null;
    public PageOne topContainer = null;
    public LinearLayout bottomContainer = null;

    public IScrollToPageListener scrollToPageListener = null;

    public DoubleScrollViewManager(Context c, int viewID) {
        // Inflates the given layout; if that yields null, initViews falls back to
        // layout_common_doublescroll.
        this(c, (View) ViewHelper.loadView(c, viewID));
    }

    public DoubleScrollViewManager(Context c, View containerView) {
        this.context = c;
        this.rootView = containerView;
        initViews();
    }

    private void initViews() {
        if (rootView == null) {
            rootView = (View) ViewHelper.loadView(context, R.layout.layout_common_doublescroll);
        }

        // The wrapper is used immediately below, so the layout must contain a view tagged
        // TAG_DOUBLESCROLL.
        doubleScrollViewWrapper = (DoubleScrollViewWrapper) ViewHelper.getViewByTag(TAG_DOUBLESCROLL, rootView);
        topContainer = (PageOne) ViewHelper.getViewByTag(TAG_DOUBLESCROLL_TOP_CONTAINER, rootView);
        bottomContainer = (LinearLayout) ViewHelper.getViewByTag(TAG_DOUBLESCROLL_BOTTOM_CONTAINER, rootView);

        // The listener field is read when each callback fires, so setScrollToPageListener can be
        // called after construction or given null to stop forwarding.
        doubleScrollViewWrapper.setScrollToPageOneListener(new DoubleScrollViewWrapper.AfterScrollToPageOneListener() {
            @Override
            public void afterScrollToPageOne() {
                if (scrollToPageListener != null) {
                    scrollToPageListener.onScrollToTopView();
                }
            }
        });
        doubleScrollViewWrapper.setScrollToWebViewListener(new DoubleScrollViewWrapper.AfterScrollToWebViewListener() {
            @Override
            public void afterScrollToWebView() {
                if (scrollToPageListener != null) {
                    scrollToPageListener.onScrollToBottomView();
                }
            }
        });
    }

    public DoubleScrollViewWrapper getDoubleScrollViewWrapper() {
        return doubleScrollViewWrapper;
    }

    public View getRootView() {
        return rootView;
    }

    public PageOne getTopContainer() {
        return topContainer;
    }

    public void scrollToBottomViewHead() {
        doubleScrollViewWrapper.scrollToPageTwoHead();
    }

    /**
     * If page two is showing, the wrapper is first reset to the origin and marked as page one;
     * then page one's own scroll is reset. The call therefore always ends at the very top of page
     * one.
     */
    public void scrollToTopViewHead() {
        if (!doubleScrollViewWrapper.isPageOne()) {
            doubleScrollViewWrapper.scrollTo(0, 0);
            doubleScrollViewWrapper.setPageOne(true);
        }
        doubleScrollViewWrapper.getPageOne().scrollTo(0, 0);
    }

    /**
     * Replaces any earlier bottom content; the call is ignored if the layout has no bottom
     * container.
     */
    public void setBottomView(View contentView) {
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(contentView);
        }
    }

    public void setScrollToPageListener(IScrollToPageListener l) {
        this.scrollToPageListener = l;
    }

    /**
     * Unlike setBottomView, this has no null check, so the layout must contain the top container.
     */
    public void setTopView(View contentView) {
        topContainer.removeAllViews();
        topContainer.addView(contentView);
    }

    /**
     * Bottom is reported when the wrapper reaches its web-view page, and top when it returns to
     * page one.
     */
    public interface IScrollToPageListener {
        public void onScrollToBottomView();

        public void onScrollToTopView();
    }
}
