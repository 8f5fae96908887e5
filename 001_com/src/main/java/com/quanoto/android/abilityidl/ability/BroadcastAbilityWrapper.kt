/*
 * Routes three broadcast API names from the ability framework to an AbsBroadcastAbility
 * implementation. Each call first builds a typed params object from the raw map. If parsing fails,
 * execute returns a paramsInvalid error at once, carrying the exception message. Valid calls are
 * handed to the implementation and execute returns null, so all later outcomes arrive through the
 * callback. Listener events and add confirmations come back as typed FinishResults, and errors
 * come back through errorCallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class BroadcastAbilityWrapper(
    impl: AbsBroadcastAbility
) : AbsAbilityWrapper<AbsBroadcastAbility>(
    impl
) {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        // An api name outside the three branches falls through to the final return null, and the
        // callback is not invoked here.
        when(api) {
            "addEventListener" -> {
                val eventParams = try {
                    BroadcastAddEventListenerParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The anonymous listener stays with the implementation, which may call onEvent
                // many times after execute has returned. Each call becomes a separate
                // finishCallback.
                getAbilityImpl().addEventListener(
                        context,
                        eventParams,
                        object : IBroadcastEvents {

                            override fun onEvent(result: BroadcastEventResult) {
                                // The result is converted with fastjson. If the conversion is not
                                // a JSONObject, the safe cast gives null data instead of throwing.
                                // The type tag lets the caller tell events apart from the add
                                // confirmation.
                                callback.finishCallback(
                                        FinishResult(
                                                data = (JSONObject.toJSON(result) as? JSONObject),
                                                type = "onEvent"
                                        )
                                )
                            }
                            override fun onAdd(result: BroadcastAddListenerEventResult) {
                                callback.finishCallback(
                                        FinishResult(
                                                data = (JSONObject.toJSON(result) as? JSONObject),
                                                type = "onAdd"
                                        )
                                )
                            }
                              override fun onError(result: ErrorResult) {
                                  // The interface's default onError runs before the error is
                                  // forwarded to the framework callback.
                                  super.onError(result)
                                  callback.errorCallback(result)
                              }
                        })
                return null
            }
            "removeEventListener" -> {
                val eventParams = try {
                    BroadcastRemoveEventParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                getAbilityImpl().removeEventListener(
                        context,
                        eventParams,
                        DefaultAbilityCallback(callback))
                return null
            }
            "dispatchEvent" -> {
                val eventParams = try {
                    BroadcastDispatchEventParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                getAbilityImpl().dispatchEvent(
                        context,
                        eventParams,
                        DefaultAbilityCallback(callback))
                return null
            }
        }
        return null
    }
}
