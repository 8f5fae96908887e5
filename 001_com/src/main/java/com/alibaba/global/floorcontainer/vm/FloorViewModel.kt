package com.alibaba.global.floorcontainer.vm

import androidx.recyclerview.widget.DiffUtil

interface FloorViewModel {
    /*
    floor type, name, version
     */
    val floorType: String
    val floorName: String
    val floorVersion: String

    /*
    float view with recyclerview scroll
     */
    val isFloating: Boolean

    /*
    whether recyclerview can scroll when set this view in full span
     */
    val isScrollable: Boolean

    /*
    like to DiffUtil
     */
    fun sameItem(other: FloorViewModel): Boolean

    /**
     * Called only for pairs where sameItem returned true, so implementations may cast other.
     */
    fun sameContent(other: FloorViewModel): Boolean

    fun getChangePayload(other: FloorViewModel): Any?

    /*
    return id to impl powerful multi-type
     */
    val viewTypeId: String
        get() = viewTypeId(floorType, floorName, floorVersion)

    companion object {
        // Example: a LoadingViewModel with the default empty version gives
        // "native:container_loading:".
        fun viewTypeId(floorType: String, floorName: String, floorVersion: String): String = "$floorType:$floorName:$floorVersion"

        // Every check is decided by the old item's implementation. DiffUtil calls
        // areContentsTheSame only after areItemsTheSame is true. A null payload means a full
        // rebind.
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FloorViewModel>() {
            override fun areItemsTheSame(oldItem: FloorViewModel, newItem: FloorViewModel): Boolean =
                    oldItem.sameItem(newItem)

            override fun areContentsTheSame(oldItem: FloorViewModel, newItem: FloorViewModel): Boolean =
                    oldItem.sameContent(newItem)

            override fun getChangePayload(oldItem: FloorViewModel, newItem: FloorViewModel): Any? = oldItem.getChangePayload(newItem)
        }
    }
}
