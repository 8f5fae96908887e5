/*
 * Base holder for natively drawn Ultron floors: bind unwraps the component fields and hands them
 * to the subclass's JSON bind, or null when the model isn't an UltronFloorViewModel.
 */
package com.alibaba.global.floorcontainer.support.ultron

import android.view.View

import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate

abstract class UltronNativeViewHolder @JvmOverloads constructor(itemView: View, requireVisibleRect: Boolean = false): BaseAdapterDelegate.BaseViewHolder(itemView, requireVisibleRect) {
    override fun bind(viewModel: FloorViewModel?) {
        bind((viewModel as? UltronFloorViewModel)?.data?.fields)
    }

    abstract fun bind(data: JSONObject?)
}
