/* The app's pull-to-refresh widgets (com.taobao.shoppingstreets.ui.view.pulltorefreshview), written from their callers. */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that holds a pull-to-refresh view among other views; screens look for the pull view in it. */
public class PullToRefreshViewInnerFrameLayout extends FrameLayout {

    public PullToRefreshViewInnerFrameLayout(Context context) {
        super(context);
    }

    public PullToRefreshViewInnerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshViewInnerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
