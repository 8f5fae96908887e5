/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told whether the overlay permission was granted.
 */
public interface OnPermissionResult {
    void permissionResult(boolean granted);
}
