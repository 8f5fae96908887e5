/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

import android.view.View;

/**
 * Told of a float's lifecycle.
 */
public interface OnFloatLifeCycleListeners {

    void create(boolean success, String tag, View view);

    void show(View view);

    void hide(View view);

    void dismiss();
}
