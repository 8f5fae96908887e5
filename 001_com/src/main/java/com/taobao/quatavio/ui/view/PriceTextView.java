package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a price; an original price that a discount replaces is shown struck through
 * (setTextViewText(text, true)).
 */
public class PriceTextView extends TextView {

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the text, struck through when withLine is true and plain otherwise. */
    public void setTextViewText(CharSequence text, boolean withLine) {
        setText(text);
        if (withLine) {
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
