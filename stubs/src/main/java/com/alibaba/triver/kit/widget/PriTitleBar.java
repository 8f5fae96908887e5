/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ITitleBar;

/**
 * The mini-app title bar: a plain FrameLayout (or the view given) that holds whatever buttons are
 * added to it; translucency and hiding act on that view.
 */
public class PriTitleBar implements ITitleBar {
    private View contentView;

    public PriTitleBar(Context context) {
        this(context == null ? null : new FrameLayout(context));
    }

    public PriTitleBar(View contentView) {
        this.contentView = contentView;
    }

    /** The bar's view; null when the bar was made without a context or view. */
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setTranslucent(boolean translucent) {
        if (contentView != null) {
            contentView.setAlpha(translucent ? 0f : 1f);
        }
    }

    @Override
    public void clearRightButtons() {
    }

    @Override
    public void clearLeftButtons() {
    }

    @Override
    public void clearCenterButtons() {
    }

    @Override
    public void clearBottomButtons() {
    }

    @Override
    public void hideTitleBar(NavigatorBarAnimType animType) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }
}
