/*
 * Declares the floor adapter surface. It exposes a RecyclerView adapter and accepts floor lists
 * and before/after network states on the main thread. It also defines load callbacks and the base
 * view holder that delegates create.
 */
package com.alibaba.global.floorcontainer.widget

import android.graphics.Rect
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.vm.FloorViewModel

@Suppress("unused")
interface FloorAdapter {

    fun recyclerViewAdapter(): RecyclerView.Adapter<ViewHolder>

    @MainThread
    fun <T : List<FloorViewModel>> submitFloorList(list: T?): Unit


    @MainThread
    fun setBeforeState(newState: NetworkState?): Unit

    @MainThread
    fun setAfterState(newState: NetworkState?): Unit

    interface LoadCallback {
        /**
         * force defaults to false on all three loads.
         */
        fun loadInitial(force: Boolean = false)
        fun  loadAfter(force: Boolean = false)
        fun loadBefore(force: Boolean = false)
    }

    /**
     * BaseViewHolder passes requireVisibleRect as false unless told otherwise.
     */
    abstract class ViewHolder(itemView: View, val requireVisibleRect: Boolean) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by BaseAdapterDelegate.createViewHolder to the delegate that created this holder.
         */
        var delegate: AdapterDelegate<ViewHolder>? = null

        open fun onViewWillAppear() {}
        open fun onViewWillDisappear() {}
        /**
         * onVisibleChanged
         * 当 Item 可见化程度发生变化时调用
         * @param attached
         * @param visibleRect
         */
        open fun onVisibleChanged(attached: Boolean, visibleRect: Rect?) {
        }
    }

}
