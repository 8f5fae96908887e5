/*
 * Dispatches three MTOP API names. Each first builds MTOPRequestParams from the map and turns any
 * throw into paramsInvalid. All three branches start the work and return null at once, so results
 * reach the caller only through the callback. requestData ends the call with one finish result,
 * prefetchData hands over the callback wrapped in DefaultAbilityCallback, and requestStream can
 * send several ongoing results before a closing one.
 */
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
 * Answers the "MTOP" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class MTOPAbilityWrapper(impl: AbsMTOPAbility) : AbsAbilityWrapper<AbsMTOPAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "requestData" -> {
                val typedParams = try {
                    MTOPRequestParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.requestData(context, typedParams, object : IMTOPRequestDataEvents {
                    override fun onReceiveData(result: MTOPReceiveDataResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onReceiveData"))
                    }

                    // A failure still goes through finishCallback, not errorCallback, so the
                    // caller tells it from success only by the onFailure tag. errorCallback
                    // carries only an ErrorResult.
                    override fun onFailure(result: MTOPReceiveDataResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "prefetchData" -> {
                val typedParams = try {
                    MTOPRequestParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // No typed listener is made here, so what reaches the callback depends on the
                // implementation and on DefaultAbilityCallback.
                abilityImpl.prefetchData(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "requestStream" -> {
                val typedParams = try {
                    MTOPRequestParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.requestStream(context, typedParams, object : IMTOPRequestStreamEvents {
                    // Each received chunk goes through ongoingCallback as an ExecutingResult, so
                    // it can fire repeatedly without closing the call. onFailure and onFinish send
                    // the closing finish result.
                    override fun onReceiveData(result: MTOPReceiveDataResult) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onReceiveData"))
                    }

                    override fun onFailure(result: MTOPReceiveDataResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onFailure"))
                    }

                    override fun onFinish(result: MTOPReceiveDataResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onFinish"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
        }
        // Only an unknown API name falls through to here.
        return null
    }
}
