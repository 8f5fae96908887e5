package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The upper page of a {@link DoubleScrollViewWrapper}: a plain vertical scroll view.
 */
public class PageOne extends ScrollView {

    public PageOne(Context context) {
        super(context);
    }

    public PageOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
