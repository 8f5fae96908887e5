/*
 * Routes image browser calls to the implementation. "show" parses the pictures and start index and
 * returns a params-invalid error if that throws; otherwise it returns null and answers through the
 * callback. "hide" answers synchronously with either the implementation's error or a finish result
 * with its data.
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
 * Answers the "ImageBrowser" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class ImageBrowserAbilityWrapper(impl: AbsImageBrowserAbility) : AbsAbilityWrapper<AbsImageBrowserAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                val typedParams = try {
                    ImageBrowserImagesParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, typedParams, object : IImageBrowserEvent {
                    // Each browser callback is sent as an ongoing result, so one show call can
                    // report many times; nothing here sends a finish result.
                    override fun onCallBack(result: ImageBrowserResult) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onCallBack"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "hide" -> {
                // hide reads no parameters; an error from the implementation is returned in place
                // of data.
                val result = abilityImpl.hide(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        return null
    }
}
