/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told that a drag of the float ended.
 */
public interface OnDragEndListener {
    void dragEnd(View view);
}
