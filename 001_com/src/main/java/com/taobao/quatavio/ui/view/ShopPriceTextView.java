/*
 * Draws its text struck through from construction on: each of the three constructors ORs the
 * strike-through and anti-alias flags into the paint flags.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a shop's former price, struck through.
 */
public class ShopPriceTextView extends TextView {

    public ShopPriceTextView(Context context) {
        super(context);
        strike();
    }

    public ShopPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strike();
    }

    public ShopPriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strike();
    }

    /**
     * OR keeps the paint flags already set, such as underline.
     */
    private void strike() {
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
