/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.recycler.expose.listener;

/** Told that the item at a position was shown. */
public interface IExposeCallback {
    void expose(int position);
}
