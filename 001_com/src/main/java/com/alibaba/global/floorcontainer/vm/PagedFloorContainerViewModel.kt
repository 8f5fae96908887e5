/*
 * Adds paging streams and load calls to FloorContainerViewModel, each switchMapped from the
 * current PagedSource. loadBefore and loadAfter read their end's state and call the source only
 * when that end is not loading and either force is set, no state exists yet, or the last state is
 * not an error.
 */
package com.alibaba.global.floorcontainer.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.repo.PagedSource

@Suppress("UNCHECKED_CAST")
open class PagedFloorContainerViewModel(private val source: LiveData<out PagedSource<List<FloorViewModel>>>) : FloorContainerViewModel(source), IPagedFloorContainerViewModel {
    override val hasBefore: LiveData<Boolean> = source.switchMap { it.hasBefore as LiveData<Boolean> }

    override val beforeState: LiveData<NetworkState> = source.switchMap { it.beforeState }

    override val hasAfter: LiveData<Boolean> = source.switchMap { it.hasAfter as LiveData<Boolean> }

    override val afterState: LiveData<NetworkState> = source.switchMap { it.afterState }

    override fun loadBefore(force: Boolean) {
        // With an error state, loadBefore(false) does nothing while loadBefore(true) retries; with
        // LOADING neither call goes through.
        beforeState.value.let {
            if (it != NetworkState.LOADING &&
                    (force || it == null || !it.isError())) {
                source.value?.loadBefore()
            }
        }
    }

    override fun loadAfter(force: Boolean) {
        afterState.value.let {
            if (it != NetworkState.LOADING &&
                    (force || it == null || !it.isError())) {
                source.value?.loadAfter()
            }
        }
    }

    constructor(_source: PagedSource<List<FloorViewModel>>) : this(MutableLiveData<PagedSource<List<FloorViewModel>>>().apply { value = _source })
}
