/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, util part). See README. */
package com.taobao.android.searchbaseframe.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Small view helpers. */
public final class ViewUtil {

    /** Sets the colour on a view that is there. */
    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /** Takes a view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
