package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sideways list of the privilege mall screen: the share panel's list, which the screen can
 * also scroll to a horizontal offset.
 */
public class HorizontalListView extends com.quanoto.android.megability_sharepanel_kit.HorizontalListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls the content so that the given x offset is at the left edge. */
    public void scrollTo(int x) {
        scrollTo(Math.max(0, x), 0);
    }
}
