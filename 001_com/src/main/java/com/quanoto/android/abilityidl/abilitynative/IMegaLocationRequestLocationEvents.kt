/*
 * Location request callbacks with defaults: errors reach the inherited default, and location data
 * is ignored unless onSuccess is overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ILocationRequestLocationEvents
import com.quanoto.android.abilityidl.ability.LocationData

/**
 * 定位获取事件
 */
interface IMegaLocationRequestLocationEvents : ILocationRequestLocationEvents {

    /**
     * 失败
     *
     * @param result 数据
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 定位数据
     *
     * @param result 数据
     */
    override fun onSuccess(result: LocationData) {

    }


}
