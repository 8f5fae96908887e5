/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told that the view of a float was laid out.
 */
public interface OnViewLayoutListener {
    void invoke(View view);
}
