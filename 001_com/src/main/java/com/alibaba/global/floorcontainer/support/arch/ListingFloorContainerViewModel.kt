/*
 * Adapts a LiveData of Listing into the paged floor container interface. Network state, floor list
 * and before/after states each switch to the matching LiveData inside the latest Listing, so a
 * newly emitted Listing replaces all of them together. The sticky lists start empty and the
 * before/after flags start false, and this class never changes them. Refreshing works by
 * re-emitting the current trigger parameter.
 */
package com.alibaba.global.floorcontainer.support.arch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel

import com.alibaba.arch.Listing
import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.vm.IPagedFloorContainerViewModel

/**
 *
 * Paging
 */
abstract class ListingFloorContainerViewModel<Param>(
    val trigger: MutableLiveData<Param>,
    val listing: LiveData<Listing<FloorViewModel>>
) : ViewModel(), IPagedFloorContainerViewModel {

    override val state: LiveData<NetworkState> = listing.switchMap {
        it.refreshState
    }

    override val floorList: LiveData<List<FloorViewModel>> = listing.switchMap {
        // The Listing's pagedList is mapped to a plain List of floors for the container.
        it.pagedList.map {
            it as List<FloorViewModel>
        }
    }

    override val topSticky: LiveData<List<FloorViewModel>> = MutableLiveData<List<FloorViewModel>>().apply {
        value = emptyList()
    }
    override val bottomSticky: LiveData<List<FloorViewModel>> = MutableLiveData<List<FloorViewModel>>().apply {
        value = emptyList()
    }

    override val hasBefore: LiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }
    override val hasAfter: LiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }

    override val beforeState: LiveData<NetworkState> = listing.switchMap {
        it.beforeState
    }
    override val afterState: LiveData<NetworkState> = listing.switchMap {
        it.afterState
    }

    override fun refresh() {
        // LiveData does not skip equal values, so setting the same parameter still notifies
        // trigger observers; setValue must run on the main thread.
        trigger.value = trigger.value
    }

    override fun loadBefore(force: Boolean) {
        // do nothing
    }

    override fun loadAfter(force: Boolean) {
        // do nothing
    }
}
