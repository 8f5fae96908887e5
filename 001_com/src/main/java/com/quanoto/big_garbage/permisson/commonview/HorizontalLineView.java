/*
 * Supplies a LinearLayout that fills itself with the garbage_common_horizontal_line layout, so the
 * divider can be declared in XML or built in code; every constructor ends in initView, which does
 * the inflation.
 */
package com.quanoto.big_garbage.permisson.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quanoto.big_garbage.R;

/**
 * 水平分割线布局
 */
public class HorizontalLineView extends LinearLayout {


    public HorizontalLineView(Context context) {
        super(context);
        initView();
    }

    public HorizontalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true makes the inflated views direct children of this LinearLayout, so the
        // returned view need not be kept.
        LayoutInflater.from(getContext()).inflate(R.layout.garbage_common_horizontal_line, this, true);
    }

}
