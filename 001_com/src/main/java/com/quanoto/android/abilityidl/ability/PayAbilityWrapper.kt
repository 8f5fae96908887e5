/*
 * Routes a named payment call to the matching method of the wrapped AbsPayAbility. For each of the
 * five known api names, execute turns the raw params map into that api's typed params object. It
 * then hands that object to the ability together with an IPayEvent adapter, which turns a
 * PayCompleteResult into a FinishResult tagged "onComplete" and passes errors straight to the
 * AbilityCallback. execute returns a value only when parsing fails; otherwise the outcome arrives
 * later through the callback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 * Reaches the ability through the base class as abilityImpl and keeps no state of its own between
 * execute calls.
 */
class PayAbilityWrapper(impl: AbsPayAbility) : AbsAbilityWrapper<AbsPayAbility>(impl) {

    /**
     * Returns an ErrorResult only when deserialize throws; every other path returns null,
     * including unknown api names, so a dispatched payment's outcome is seen only through
     * callback.
     */
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        // Api names match exactly and case-sensitively, so "AliPay" falls through to the else
        // branch.
        when (api) {
            "aliPay" -> {
                // Catching Throwable means any failure inside deserialize, not only exceptions,
                // becomes paramsInvalid; t.message may be null, and then null is what
                // paramsInvalid receives.
                val parsedParams = try {
                    PayAliPayParams.deserialize(params)
                } catch (t: Throwable) {
                    // 参数解析异常，直接返回失败的ExecuteResult
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                // The adapter captures callback, so the ability can report the outcome after
                // execute has already returned; each branch builds its own adapter that behaves
                // the same way.
                abilityImpl.aliPay(context, parsedParams, object : IPayEvent {
                    override fun onComplete(result: PayCompleteResult) {
                        // The safe cast gives null instead of throwing when fastjson's toJSON
                        // output is not a JSONObject, so FinishResult may carry null data.
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onComplete"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default onError runs before forwarding, so whatever it
                        // does happens ahead of errorCallback.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                // Null tells the caller there is no immediate result.
                return null
            }
            "cashierPay" -> {
                val parsedParams = try {
                    PayCashierPayParams.deserialize(params)
                } catch (t: Throwable) {
                    // 参数解析异常，直接返回失败的ExecuteResult
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                abilityImpl.cashierPay(context, parsedParams, object : IPayEvent {
                    override fun onComplete(result: PayCompleteResult) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onComplete"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "miniProgramPay" -> {
                // A payChannel that is not recognised does not fail parsing here; it reaches
                // miniProgramPay as null.
                val parsedParams = try {
                    PayMiniProgramPayParams.deserialize(params)
                } catch (t: Throwable) {
                    // 参数解析异常，直接返回失败的ExecuteResult
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                abilityImpl.miniProgramPay(context, parsedParams, object : IPayEvent {
                    override fun onComplete(result: PayCompleteResult) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onComplete"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "unionPay" -> {
                val parsedParams = try {
                    PayUnionPayParams.deserialize(params)
                } catch (t: Throwable) {
                    // 参数解析异常，直接返回失败的ExecuteResult
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                abilityImpl.unionPay(context, parsedParams, object : IPayEvent {
                    override fun onComplete(result: PayCompleteResult) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onComplete"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "shopCorePay" -> {
                val parsedParams = try {
                    PayShopCorePayParams.deserialize(params)
                } catch (t: Throwable) {
                    // 参数解析异常，直接返回失败的ExecuteResult
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                abilityImpl.shopCorePay(context, parsedParams, object : IPayEvent {
                    override fun onComplete(result: PayCompleteResult) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onComplete"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            else -> {
            }
        }
        // Unknown api names end here: no ability method runs, callback is never invoked and null
        // is returned.
        return null
    }

}
