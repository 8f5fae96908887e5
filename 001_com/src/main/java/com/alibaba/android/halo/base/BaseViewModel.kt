/*
 * Adapts an IDMComponent into a floor view model, stores it as tracking data, and always reports a
 * fixed floor type and floor name.
 */
package com.alibaba.android.halo.base

import com.alibaba.global.floorcontainer.vm.BaseFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

@Suppress("MemberVisibilityCanPrivate")
open class BaseViewModel<T : IDMComponent>(idmComponent: T) : BaseFloorViewModel() {
    init {
        trackData = idmComponent
    }

    override val floorType: String get() {
        return "ultron"
    }

    override val floorName: String get() {
        return "native"
    }
}
