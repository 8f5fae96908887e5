package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The top bar of the instant-offer screens: the same slots as TopBar (left icon, title, right
 * search and right icon), shown over the page's tab content.
 */
public class NavTopBar extends TopBar {

    public NavTopBar(Context context) {
        super(context);
    }

    public NavTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
