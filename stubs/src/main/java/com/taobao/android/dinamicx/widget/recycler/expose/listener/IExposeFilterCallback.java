/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.recycler.expose.listener;

/** Tells whether the item at a position counts for exposure. */
public interface IExposeFilterCallback {
    boolean filter(int position);
}
