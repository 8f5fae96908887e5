package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that does not scroll: it is as tall as all its rows, for use inside a scrolling popup.
 */
public class ShopSearchRigidGridView extends GridView {

    public ShopSearchRigidGridView(Context context) {
        super(context);
    }

    public ShopSearchRigidGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopSearchRigidGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
