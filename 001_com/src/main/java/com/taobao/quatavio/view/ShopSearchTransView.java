package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The see-through band at the top of the shop search page; {@link ShopSearchLinearLayout} looks for
 * it as its first child to tell touches on it apart.
 */
public class ShopSearchTransView extends LinearLayout {

    public ShopSearchTransView(Context context) {
        super(context);
    }

    public ShopSearchTransView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
