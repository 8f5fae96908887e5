/*
 * Routes three api names to an AbsZFBServiceAbility implementation, and all of them report
 * asynchronously. Each call passes a listener that converts success and fail payloads with
 * fastjson and sends them through finishCallback, tagged "onSuccess" or "onFail". ErrorResult
 * values go to errorCallback. callDeduct and aliRealNameAuthV2 first build a params object from
 * the incoming map and return paramsInvalid at once if that throws. Every path that reaches the
 * end of execute returns null, including unknown api names.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

public class ZFBServiceAbilityWrapper(impl: AbsZFBServiceAbility) : AbsAbilityWrapper<AbsZFBServiceAbility>(impl)  {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        when(api) {
            "aliRealNameAuth"->{
                // This api takes no params, so the incoming map is not read.
                getAbilityImpl().aliRealNameAuth(context,
                        object : IZFBServiceRealNameEvents {
                        // Success and fail carry different types: ZFBServiceRealNameInfo on
                        // success, ZFBServiceFailInfo on fail.
                        override fun onSuccess(result: ZFBServiceRealNameInfo) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onSuccess"))
                        }

                        override fun onFail(result: ZFBServiceFailInfo) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onFail"))
                        }

                        override fun onError(result: ErrorResult) {
                            // The interface's default onError runs first, then the same
                            // ErrorResult goes to errorCallback.
                            super<IZFBServiceRealNameEvents>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
            }
            "callDeduct"->{
                // A Throwable here becomes paramsInvalid with its message, returned before
                // callDeduct is called.
                val deductParams = try {
                    ZFBServiceDeductParams(params)
                } catch (th: Throwable) {
                        return ErrorResult.StandardError.paramsInvalid(th.message)
                }
                getAbilityImpl().callDeduct(context,
                        deductParams,
                        object : IZFBServiceSignEvents {
                        // Deduct success carries ZFBServiceSignInfo, while fail reuses
                        // ZFBServiceFailInfo, which is shared with the real-name apis.
                        override fun onSuccess(result: ZFBServiceSignInfo) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onSuccess"))
                        }

                        override fun onFail(result: ZFBServiceFailInfo) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onFail"))
                        }

                        override fun onError(result: ErrorResult) {
                            super<IZFBServiceSignEvents>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
            }
            "aliRealNameAuthV2"->{
                // Only a throw stops the call here; the scope fallback to "auth_user" happens
                // inside ZFBServiceRealNameParams.
                val realNameParams = try {
                    ZFBServiceRealNameParams(params)
                } catch (th: Throwable) {
                        return ErrorResult.StandardError.paramsInvalid(th.message)
                }
                // Uses the same listener type and payload types as aliRealNameAuth, so both
                // versions give callers the same output shape.
                getAbilityImpl().aliRealNameAuthV2(context,
                        realNameParams,
                        object : IZFBServiceRealNameEvents {
                        override fun onSuccess(result: ZFBServiceRealNameInfo) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onSuccess"))
                        }

                        override fun onFail(result: ZFBServiceFailInfo) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onFail"))
                        }

                        override fun onError(result: ErrorResult) {
                            super<IZFBServiceRealNameEvents>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
            }
        }
        // Reached for every matched api after its listener is handed off, and for names not
        // matched.
        return null
    }
}
