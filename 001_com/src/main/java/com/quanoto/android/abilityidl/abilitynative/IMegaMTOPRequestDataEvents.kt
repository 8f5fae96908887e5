/*
 * MTOP request callbacks with defaults: onError reaches the inherited default, while received data
 * and request failures, both typed MTOPReceiveDataResult, are ignored unless overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IMTOPRequestDataEvents
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult

/**
 * MTOP请求事件
 */
interface IMegaMTOPRequestDataEvents : IMTOPRequestDataEvents {

    /**
     * 失败
     *
     * @param result 数据
     */
    override fun onError(result: ErrorResult) {
        // Distinct from onFailure; overriding one leaves the other at its default.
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

 }
