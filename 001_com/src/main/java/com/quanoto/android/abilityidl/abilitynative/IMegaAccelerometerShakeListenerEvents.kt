/*
 * Gives the accelerometer shake callbacks default bodies, so an implementer can override only the
 * callbacks it needs.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.AccelerometerShakeRet
import com.quanoto.android.abilityidl.ability.IAccelerometerShakeListenerEvents

/**
 * 加速度计结果
 */
interface IMegaAccelerometerShakeListenerEvents : IAccelerometerShakeListenerEvents {

    /**
     * 失败
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * Empty by default, so shake readings are dropped unless this is overridden.
     */
    override fun onShake(result: AccelerometerShakeRet) {

    }

}
