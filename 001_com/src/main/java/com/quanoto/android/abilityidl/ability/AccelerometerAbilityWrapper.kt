package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * Answers the "Accelerometer" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class AccelerometerAbilityWrapper(impl: AbsAccelerometerAbility) : AbsAbilityWrapper<AbsAccelerometerAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "setShakeListener" -> {
                abilityImpl.setShakeListener(context, object : IAccelerometerShakeListenerEvents {
                    override fun onShake(result: AccelerometerShakeRet) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onShake"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "unsetShakeListener" -> {
                abilityImpl.unsetShakeListener(context, DefaultAbilityCallback(callback))
                return null
            }
        }
        return null
    }
}
