/*
 * Routes the UploadService ability's calls to the implementation. For upload it builds typed
 * params, then hands over a listener that forwards each upload event to the caller's callback as
 * it happens. Progress goes out as ongoing results, while cancel and complete end the call.
 * execute itself returns null for both handled names and for unknown ones, so the callback is the
 * only channel for answers.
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
 * Answers the "UploadService" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class UploadServiceAbilityWrapper(impl: AbsUploadServiceAbility) : AbsAbilityWrapper<AbsUploadServiceAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "upload" -> {
                // A missing path or bizCode makes the constructor throw. Its message comes back as
                // a paramsInvalid result, and the implementation is never called.
                val typedParams = try {
                    UploadServiceUploaderParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.upload(context, typedParams, object : IUploadServiceUploaderEvents {
                    override fun onCancel() {
                        // Cancel finishes the call with no data, tagged "onCancel" so it can be
                        // told apart from completion.
                        callback.finishCallback(FinishResult(null, "onCancel"))
                    }

                    override fun onProgress(result: UploadServiceProgressResult) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onProgress"))
                    }

                    override fun onComplete(result: UploadServiceCompleteResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onComplete"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "cancel" -> {
                abilityImpl.cancel(context, DefaultAbilityCallback(callback))
                return null
            }
        }
        return null
    }
}
