/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.recycler.expose.listener;

/** Names an item for de-duplication of its exposures. */
public interface IExposeDistinctCallback {
    String distinct(int position);
}
