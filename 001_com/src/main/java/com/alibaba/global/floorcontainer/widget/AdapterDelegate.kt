/*
 * Contract for mapping a FloorViewModel to a view type, creating the matching view holder and
 * binding it, with an optional lifecycle owner.
 */
package com.alibaba.global.floorcontainer.widget

import androidx.lifecycle.LifecycleOwner
import android.view.ViewGroup

import com.alibaba.global.floorcontainer.vm.FloorViewModel

interface AdapterDelegate<VH : FloorAdapter.ViewHolder> {
    var lifecycleOwner: LifecycleOwner?
    fun getItemViewType(viewModel: FloorViewModel): Int?
    fun createViewHolder(parent: ViewGroup, viewType: Int): VH
    fun bindViewHolder(viewHolder: VH, viewModel: FloorViewModel?, position: Int, payloads: List<Any>?)

    companion object {
        // Negative, so it never matches a real adapter position.
        const val POSITION_STICKY = -1
    }
}
