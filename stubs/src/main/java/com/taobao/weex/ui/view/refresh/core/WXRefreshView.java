/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The header or footer area of a swipe layout, showing the refresh component's view. */
public class WXRefreshView extends FrameLayout {
    public WXRefreshView(Context context) {
        super(context);
    }

    /** Shows the view in this area (in place of any earlier one). */
    public void setRefreshView(View view) {
        removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }
}
