/*
 * Recycled view pool that destroys any WidgetViewHolder the pool declines to keep, and swallows
 * any throwable raised while doing so.
 */
package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.list.WidgetViewHolder;

public class XSRecyclerPool extends RecyclerView.RecycledViewPool {
    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        try {
            int viewType = scrap.getItemViewType();
            int preCount = getRecycledViewCount(viewType);
            super.putRecycledView(scrap);
            // If the count for this view type did not grow, the pool was full and dropped the
            // holder. For example, with a limit of 5 the count is 5 both before and after.
            if (getRecycledViewCount(viewType) <= preCount) {
                if (scrap instanceof WidgetViewHolder) {
                    ((WidgetViewHolder) scrap).destroyAndRemoveFromParent();
                }
            }
        } catch (Throwable e) {
        }
    }
}
