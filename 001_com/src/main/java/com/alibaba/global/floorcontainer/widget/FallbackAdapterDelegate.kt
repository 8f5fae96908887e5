/*
 * Delegate that claims view type 1 for every view model and creates FallbackViewHolder instances
 * for it.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.ViewGroup

import com.alibaba.global.floorcontainer.vm.FloorViewModel

class FallbackAdapterDelegate : BaseAdapterDelegate<FallbackViewHolder>() {

    override fun getItemViewType(viewModel: FloorViewModel): Int? = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FallbackViewHolder {
        return FallbackViewHolder.create(parent.context, parent)
    }
}
