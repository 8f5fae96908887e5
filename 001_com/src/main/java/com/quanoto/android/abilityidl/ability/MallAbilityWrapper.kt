/*
 * Routes calls for the mall ability by API name to an AbsMallAbility implementation.
 * getSelectedMall is answered synchronously, returning either the implementation's error or its
 * data converted to a JSONObject. setSelectedMall parses the params, returns null at once, and
 * reports later through the callback from whichever listener method the implementation invokes.
 * Unknown API names return null and never touch the callback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class MallAbilityWrapper(impl: AbsMallAbility) : AbsAbilityWrapper<AbsMallAbility>(impl) {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        when(api) {
            "getSelectedMall" -> {
                val result = getAbilityImpl().getSelectedMall(context)
                // A non-null error wins over the data. If the conversion does not produce a
                // JSONObject, the as? cast passes null as the finish data.
                return result.error ?: FinishResult(JSONObject.toJSON(result.data) as? JSONObject)
            }
            "setSelectedMall" -> {
                val input = try {
                    MallSelectedMallParams(params)
                } catch (e:Throwable) {
                    // Any Throwable from parsing is returned as a params-invalid error carrying
                    // its message, and the implementation is never called.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                getAbilityImpl().setSelectedMall(context, input, object : IMallStorageEvents{
                    override fun onSuccess(result: MallCommonResult) {
                        // Success and failure both finish with the converted result; only the
                        // second argument, "onSuccess" or "onFail", tells them apart.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject,"onSuccess"))
                    }

                    override fun onFail(result: MallCommonResult) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFail"))
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default onError runs first, then the same error is
                        // forwarded to errorCallback.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            else -> {
                return null
            }
        }
    }

}
