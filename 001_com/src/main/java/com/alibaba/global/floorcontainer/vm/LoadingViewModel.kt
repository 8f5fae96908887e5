/*
 * Floor shown as a loading row at a position, holding its network state and a retry callback.
 */
package com.alibaba.global.floorcontainer.vm

import com.alibaba.global.floorcontainer.vo.NetworkState

/**
 * loading view model
 */
open class LoadingViewModel(val position: Int, val state: NetworkState?, val retry: () -> Unit) : BaseFloorViewModel() {
    override val floorType: String = TYPE

    override val floorName: String = NAME

    /**
     * Content matches when both states are equal, so a change of state makes the diff report a
     * content change.
     */
    override fun sameContent(other: FloorViewModel): Boolean = state == (other as LoadingViewModel).state

    /**
     * sameFloor runs first, so the cast is reached only when other has this exact class.
     */
    override fun sameItem(other: FloorViewModel): Boolean = sameFloor(other) && position == (other as LoadingViewModel).position

    companion object {
        const val TYPE = "native"
        const val NAME = "container_loading"
        const val BEFORE = 0
        const val AFTER = 1
    }
}
