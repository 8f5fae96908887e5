/*
 * Routes badge calls to the implementation by API name. The calls come in two shapes.
 * getAllBadgeInfo, setUnreadMsgCount and setCartCount answer synchronously, returning either the
 * implementation's error or a finish result with its data. setAllBadgeInfo and the two change
 * listeners return null and answer later through the callback, and an unknown name also returns
 * null.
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
 * Answers the "Badge" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class BadgeAbilityWrapper(impl: AbsBadgeAbility) : AbsAbilityWrapper<AbsBadgeAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "setAllBadgeInfo" -> {
                val typedParams = try {
                    BadgeInfo(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Both outcomes end the call with a finish result that holds the counts; onFail
                // differs from onSuccess only in the event name, not in using the error channel.
                abilityImpl.setAllBadgeInfo(context, typedParams, object : IBadgeStorageEvents {
                    override fun onSuccess(result: BadgeCommonResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onFail(result: BadgeCommonResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onFail"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "getAllBadgeInfo" -> {
                val result = abilityImpl.getAllBadgeInfo(context)
                // A non-null error wins over data: the error is returned as the answer itself, and
                // only when there is none is the data wrapped in a finish result.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "setUnreadMsgCount" -> {
                val typedParams = try {
                    // setUnreadMsgCount and setCartCount read the same parameter type; "count" is
                    // optional there, so an absent count reaches the implementation as null.
                    BadgeCountParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.setUnreadMsgCount(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "setCartCount" -> {
                val typedParams = try {
                    BadgeCountParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.setCartCount(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "unreadMsgCountChange" -> {
                // Listener calls report every change as an ongoing result, which keeps the call
                // open; nothing here sends a finish result, only changes and errors.
                abilityImpl.unreadMsgCountChange(context, object : IBadgeCountChangeEvents {
                    override fun onChange(result: BadgeCountResult) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onChange"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "cartCountChange" -> {
                // Same mapping as unreadMsgCountChange, applied to the cart count listener.
                abilityImpl.cartCountChange(context, object : IBadgeCountChangeEvents {
                    override fun onChange(result: BadgeCountResult) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onChange"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
        }
        return null
    }
}
