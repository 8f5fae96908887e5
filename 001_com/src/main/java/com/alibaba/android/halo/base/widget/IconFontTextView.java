/*
 * A TextView that takes its typeface from the shared IconFont holder, registering itself while
 * attached and releasing on detach.
 */
package com.alibaba.android.halo.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Typeface getTypeface() {
        return IconFont.refer(this);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with IconFont on attach and turns off the extra font padding above and below
        // the text.
        setTypeface(IconFont.refer(this));
        setIncludeFontPadding(false);
    }

    @Override protected void onDetachedFromWindow() {
        // Clears the typeface before releasing the reference, which is the reverse of the attach
        // order.
        setTypeface(null);
        IconFont.unRefer(this);
        super.onDetachedFromWindow();
    }
}
