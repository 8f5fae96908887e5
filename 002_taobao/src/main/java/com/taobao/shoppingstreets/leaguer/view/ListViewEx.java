/*
 * ListView that passes each onScrollChanged call to one optional listener, after the default
 * handling, with the new and old horizontal and vertical scroll offsets.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewEx extends ListView {

    public ListViewEx(final Context context) {
        super(context);
    }

    public ListViewEx(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewEx(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    protected OnScrollChangeListener mOnScrollChangeListener;

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View view, int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept; a new one replaces the old one, and null stops the forwarding.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }
}
