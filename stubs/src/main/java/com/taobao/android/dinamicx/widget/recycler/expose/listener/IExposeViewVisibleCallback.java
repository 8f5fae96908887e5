/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.recycler.expose.listener;

/** How much of an item (0..1) must be seen for it to count as shown. */
public interface IExposeViewVisibleCallback {
    float visiblePercent();
}
