/*
 * Supplies the shared create and bind steps for adapter delegates. createViewHolder calls the
 * subclass's onCreateViewHolder and links each new holder back to this delegate. bindViewHolder
 * first asks the holder for a fixed height and writes it into the item's layout params, then
 * binds. By default the position-aware bind on BaseViewHolder falls through to the simpler
 * bind(viewModel).
 */
package com.alibaba.global.floorcontainer.widget

import androidx.lifecycle.LifecycleOwner
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import com.alibaba.global.floorcontainer.vm.FloorViewModel

abstract class BaseAdapterDelegate<VH : BaseAdapterDelegate.BaseViewHolder> : AdapterDelegate<VH> {

    override var lifecycleOwner: LifecycleOwner? = null

    open fun measureHeight(viewHolder: VH, viewModel: FloorViewModel?, parent: ViewParent?): Int? {
        return viewHolder.measureHeight(viewModel, parent)
    }

    open fun onBindViewHolder(viewHolder: VH, viewModel: FloorViewModel?, position: Int, payloads: List<Any>?) {
        viewHolder.bind(viewModel, position, payloads)
    }

    /**
     * The height is applied before binding, and only when measureHeight returns non-null and the
     * item view already has layout params; otherwise the previous height stays. The parent passed
     * is null while the item is not attached.
     */
    override fun bindViewHolder(viewHolder: VH, viewModel: FloorViewModel?, position: Int, payloads: List<Any>?) {
        // Apply a fixed height when the view holder reports one
        measureHeight(viewHolder, viewModel, viewHolder.itemView.parent)?.let { height ->
            viewHolder.itemView.layoutParams?.let {
                it.height = height
            }
        }
        onBindViewHolder(viewHolder, viewModel, position, payloads)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onCreateViewHolder(parent, viewType).also {
            // The cast is unchecked because VH is narrower than FloorAdapter.ViewHolder.
            @Suppress("UNCHECKED_CAST")
            it.delegate = this as AdapterDelegate<FloorAdapter.ViewHolder>
        }
    }

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract class BaseViewHolder @JvmOverloads constructor(itemView: View, requireVisibleRect: Boolean = false) : FloorAdapter.ViewHolder(itemView, requireVisibleRect) {

        open fun bind(viewModel: FloorViewModel?, position: Int, payloads: List<Any>?) {
            bind(viewModel)
        }

        open fun bind(viewModel: FloorViewModel?) {}

        open fun measureHeight(viewModel: FloorViewModel?, parent: ViewParent?): Int? = null
    }
}
