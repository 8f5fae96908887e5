package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The sort bar of the shop list: three buttons, of which the last one clicked is the selected one.
 * {@link NewShopSortLayout_} inflates the buttons and binds their clicks.
 */
public class NewShopSortLayout extends LinearLayout {
    protected ViewGroup btn0;
    protected ViewGroup btn1;
    protected ViewGroup btn2;

    public NewShopSortLayout(Context context) {
        super(context);
    }

    public NewShopSortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs once the buttons are bound: the first one starts selected.
     */
    protected void init() {
        btnClick(btn0);
    }

    /**
     * Selects the clicked button and clears the other two.
     */
    public void btnClick(View view) {
        for (ViewGroup b : new ViewGroup[]{btn0, btn1, btn2}) {
            if (b != null) {
                b.setSelected(b == view);
            }
        }
    }
}
