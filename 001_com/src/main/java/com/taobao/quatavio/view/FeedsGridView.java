package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The picture grid of a feed being written: a GridView that measures to the full height of its
 * cells, so it sits inside the page's scrolling content.
 */
public class FeedsGridView extends GridView {

    public FeedsGridView(Context context) {
        super(context);
    }

    public FeedsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
