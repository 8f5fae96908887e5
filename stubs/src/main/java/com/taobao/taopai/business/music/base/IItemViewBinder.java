/* Stand-in for the video SDK's music list helpers (com.taobao.taopai.business.music.base): a row view that shows one item. See README. */
package com.taobao.taopai.business.music.base;

/**
 * A row view of a {@link CommonRecycleViewAdapter}: shows the item at a position.
 */
public interface IItemViewBinder<T> {

    void bindData(int position, T item);
}
