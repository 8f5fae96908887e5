/*
 * Callback that adjusts an item view from its position and item width.
 */
package com.taobao.quatavio.dinamicx.widget;

import android.view.View;

public interface Transformer {

    void transformItem(View view, float position, float itemWidth);
}
