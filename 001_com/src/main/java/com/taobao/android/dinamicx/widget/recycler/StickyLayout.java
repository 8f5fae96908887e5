package com.taobao.android.dinamicx.widget.recycler;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that holds a list's sticky header above the list.
 */
public class StickyLayout extends FrameLayout {

    public StickyLayout(Context context) {
        super(context);
    }
}
