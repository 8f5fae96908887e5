/*
 * Exposes the current Source as LiveData streams for load state, body floors and top and bottom
 * sticky floors. Each stream uses switchMap, so when the source LiveData emits a new Source,
 * observers move to the new Source's data. refresh goes to whichever Source is current.
 */
package com.alibaba.global.floorcontainer.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel

import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.repo.Source

@Suppress("unused")
open class FloorContainerViewModel(private val source: LiveData<out Source<List<FloorViewModel>>>)
    : ViewModel(), IFloorContainerViewModel {

    override val state: LiveData<NetworkState> = source.switchMap { it.state }

    override val floorList: LiveData<List<FloorViewModel>> = source.switchMap { it.body }

    override val topSticky: LiveData<List<FloorViewModel>> = source.switchMap { it.top }

    override val bottomSticky: LiveData<List<FloorViewModel>> = source.switchMap { it.bottom }

    override fun refresh() {
        // Does nothing while the source LiveData holds no Source.
        source.value?.refresh()
    }

    /**
     * Wraps one fixed Source in a LiveData whose value is set at construction.
     */
    constructor(_source: Source<List<FloorViewModel>>) : this(MutableLiveData<Source<List<FloorViewModel>>>().apply { value = _source })

    var shareData: Map<Any, Any>? = null
        private set
}
