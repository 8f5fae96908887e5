/*
 * Contract a floor container screen observes: load state, body floors, top and bottom sticky
 * floors, plus refresh to reload.
 */
package com.alibaba.global.floorcontainer.vm

import androidx.lifecycle.LiveData

import com.alibaba.global.floorcontainer.vo.NetworkState

interface IFloorContainerViewModel {
    val state: LiveData<NetworkState>
    val floorList: LiveData<List<FloorViewModel>>
    val topSticky: LiveData<List<FloorViewModel>>
    val bottomSticky: LiveData<List<FloorViewModel>>
    fun refresh()
}
