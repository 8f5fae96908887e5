package com.alibaba.android.halo.base

import com.alibaba.global.floorcontainer.vm.BaseFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

@Suppress("MemberVisibilityCanPrivate")
open class BaseViewModel<T : IDMComponent>(idmComponent: T) : BaseFloorViewModel() {
    /**
     * Tracking data is taken from the component once, when the view model is constructed.
     */
    init {
        setTrackData(idmComponent)
    }

    override fun getFloorType(): String {
        return "ultron"
    }

    override fun getFloorName(): String {
        return "native"
    }
}
