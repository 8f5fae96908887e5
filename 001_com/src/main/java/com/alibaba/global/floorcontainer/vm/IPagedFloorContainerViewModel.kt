/*
 * Extends the container contract with paging at both ends: whether more data exists before or
 * after, each end's load state, and calls that load each end.
 */
package com.alibaba.global.floorcontainer.vm

import androidx.lifecycle.LiveData

import com.alibaba.global.floorcontainer.vo.NetworkState

@Suppress("unused")
interface IPagedFloorContainerViewModel : IFloorContainerViewModel {
    val hasBefore: LiveData<Boolean>
    val beforeState: LiveData<NetworkState>
    val hasAfter: LiveData<Boolean>
    val afterState: LiveData<NetworkState>
    fun loadBefore(force: Boolean)
    fun loadAfter(force: Boolean)
}
