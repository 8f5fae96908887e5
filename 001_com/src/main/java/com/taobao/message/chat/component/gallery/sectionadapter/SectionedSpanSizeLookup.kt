/*
 * Makes a grid lay out each section header across all columns, while every other position takes a
 * single column cell.
 */
package com.taobao.message.chat.component.gallery.sectionadapter

import androidx.recyclerview.widget.GridLayoutManager

class SectionedSpanSizeLookup(var adapter: SectionedRecyclerViewAdapter<*, *, *>,
                              var layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (adapter.isSectionHeaderPosition(position)) layoutManager.spanCount else 1
    }

}
