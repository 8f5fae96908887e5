package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line above a mall's home page that shows the hint of its pull-to-refresh (a wish of the
 * mall, or one of the app's refresh hints).
 */
public class MallRefreshHeader extends TextView {

    public MallRefreshHeader(Context context) {
        this(context, null);
    }

    public MallRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows the hint; null shows none. */
    public void setTintText(String text) {
        setText(text == null ? "" : text);
    }
}
