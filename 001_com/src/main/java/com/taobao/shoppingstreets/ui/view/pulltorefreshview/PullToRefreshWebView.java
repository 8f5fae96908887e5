/* The app's pull-to-refresh widgets (com.taobao.shoppingstreets.ui.view.pulltorefreshview), written from their callers. */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Pull-to-refresh around a {@link WebView}. */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshWebView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new InternalWebViewSDK9(context, attrs);
        // The web view is built with this view's XML attributes. Clearing its id stops it from
        // carrying the same id, so that id lookups return this view.
        webView.setId(android.view.View.NO_ID);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the page is scrolled exactly to its top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // The content height is scaled by the zoom factor to get pixels. For example, a content
        // height of 1000 at scale 1.5 gives 1500 px. In an 800 px view, the end is reached once
        // scrollY is at least 700.
        float exactContentHeight = mRefreshableView.getContentHeight() * mRefreshableView.getScale();
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }

    /** The web view inside. */
    public class InternalWebViewSDK9 extends WebView {

        public InternalWebViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
