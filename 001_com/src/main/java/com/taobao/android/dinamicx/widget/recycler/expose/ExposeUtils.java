package com.taobao.android.dinamicx.widget.recycler.expose;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

/**
 * Helpers of list exposure.
 */
public class ExposeUtils {

    private static final String TAG = "DXExpose";

    public static void loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Whether at least the given part (0..1) of the view's area is on screen. */
    public static boolean calculateViewRectVisiblePercent(View view, float percent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visible = (long) rect.width() * rect.height();
        long total = (long) view.getWidth() * view.getHeight();
        return visible >= total * percent;
    }
}
