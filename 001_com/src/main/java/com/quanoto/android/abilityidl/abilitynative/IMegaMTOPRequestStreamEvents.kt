package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IMTOPRequestStreamEvents
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult

/**
 * MTOP请求事件
 */
interface IMegaMTOPRequestStreamEvents : IMTOPRequestStreamEvents {

    /**
     * 失败
     *
     * @param result 数据
     */
    override fun onError(result: ErrorResult) {
        // Defers to the parent's default onError. onReceiveData, onFailure and onFinish share one
        // result type and are empty, so stream data is dropped unless they are overridden.
        super.onError(result)
    }

    /**
     * MTOP回调数据
     *
     * @param result 数据
     */
    override fun onReceiveData(result: MTOPReceiveDataResult) {

    }

    /**
     * 请求失败
     *
     * @param result 数据
     */
    override fun onFailure(result: MTOPReceiveDataResult) {

    }

    /**
     * 完成接收
     * @param result
     * 数据
     */
    override fun onFinish(result: MTOPReceiveDataResult) {

    }

}
