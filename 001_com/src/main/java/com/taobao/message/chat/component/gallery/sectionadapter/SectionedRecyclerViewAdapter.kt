package com.taobao.message.chat.component.gallery.sectionadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem

/**
 * Headers and items share one flat position space taken from sectionItems. At bind time holders
 * are cast to H or VH without a check, so subclasses must create an H for the header type and a VH
 * for every other type.
 */
abstract class SectionedRecyclerViewAdapter<H : ViewHolder, VH : ViewHolder, T> : RecyclerView.Adapter<ViewHolder>() {


    companion object {
        /**
         * Header and item types are negative. An overriding getItemViewType must not return -1 for
         * items, because onCreateViewHolder treats only -1 as a header.
         */
        protected const val TYPE_SECTION_HEADER = -1

        protected const val TYPE_ITEM = -2
    }

    /**
     * setItems must run before RecyclerView asks for the count, or this access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sectionItems: List<SectionItem<T>>

    /**
     * Creates view holders for section headers.
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.onCreateViewHolder
     */
    protected abstract fun onCreateSectionHeaderViewHolder(viewGroup: ViewGroup?, viewType: Int): ViewHolder

    /**
     * Creates view holders for items in the list.
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.onCreateViewHolder
     */
    protected abstract fun onCreateItemViewHolder(viewGroup: ViewGroup?, viewType: Int): ViewHolder

    /**
     * If you have more than one type of item in the list, and don't want to use the isSectionHeaderPosition method to
     * determine whether a position is that of a header, you can override this method. Don't call the superclass method
     * as it returns predefined constants that might conflict with your own.
     *
     * @param position the position to check.
     * @return The view type of this item.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSectionHeaderPosition(position)) {
            getSectionHeaderViewType()
        } else {
            getSectionItemViewType()
        }
    }

    /**
     * Determines whether the item at a given position is a section header.
     *
     * @param position the position to check.
     * @return True if the item is a section header, otherwise false.
     */
    fun isSectionHeaderPosition(position: Int): Boolean {
        // The position must be in 0 until getItemCount(), otherwise the list lookup throws.
        return sectionItems[position].isHead
    }

    /**
     * Binds section headers and items to their view holders.
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.onBindViewHolder
     */
    //忽略此处警告
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sectionItem = sectionItems[position]
        if (isSectionHeaderPosition(position)) {
            // These casts are unchecked because of type erasure, so a wrong holder type fails
            // inside the subclass bind, not here.
            onBindSectionHeaderViewHolder(holder as H, sectionItem.section)
        } else {
            onBindItemViewHolder(holder as VH, sectionItem)
        }
    }

    /**
     * Binds the data in a section item to section header view holders.
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.onBindViewHolder
     */
    protected abstract fun onBindSectionHeaderViewHolder(holder: H, section: Section?)

    /**
     * Binds the data in an item to item view holders.
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.onBindViewHolder
     */
    protected abstract fun onBindItemViewHolder(holder: VH, sectionItem: SectionItem<T>)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the header constant routes to the header factory; any other view type is created as
        // an item.
        return if (isSectionHeader(viewType)) {
            onCreateSectionHeaderViewHolder(parent, viewType)
        } else {
            onCreateItemViewHolder(parent, viewType)
        }
    }

    /**
     * Returns the number of item and section header views.
     *
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.getItemCount
     */
    override fun getItemCount(): Int {
        return sectionItems.size
    }

    /**
     * The list is kept by reference and no notify call is made, so callers must notify the adapter
     * themselves after changing it.
     */
    fun setItems(sectionItems: List<SectionItem<T>>) {
        this.sectionItems = sectionItems
    }

    private fun getSectionHeaderViewType(): Int {
        return TYPE_SECTION_HEADER
    }

    private fun getSectionItemViewType(): Int {
        return TYPE_ITEM
    }

    private fun isSectionHeader(viewType: Int): Boolean {
        return getSectionHeaderViewType() == viewType
    }
}
