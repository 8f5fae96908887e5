/*
 * Routes recorder calls to the implementation by API name and turns its events into callback
 * answers. "start" is the only call that reads parameters; if building them fails, a
 * params-invalid error is returned at once and the implementation is not called. Every other
 * branch returns null, so all answers for known names arrive through the callback.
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
 * Answers the "AudioRecorder" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class AudioRecorderAbilityWrapper(impl: AbsAudioRecorderAbility) : AbsAbilityWrapper<AbsAudioRecorderAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "start" -> {
                val typedParams = try {
                    AudioRecorderRecordParams(params)
                } catch (e: Throwable) {
                    // Any Throwable from building the typed parameters, such as a missing
                    // "duration", becomes a params-invalid error that carries the exception's
                    // message and is returned synchronously.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.start(context, typedParams, object : IAudioRecorderRecordEvents {
                    // onStart, onPause and onResume go out as ongoing results with no data, so the
                    // call stays open for more events.
                    override fun onStart() {
                        callback.ongoingCallback(ExecutingResult(null, "onStart"))
                    }

                    override fun onPause() {
                        callback.ongoingCallback(ExecutingResult(null, "onPause"))
                    }

                    override fun onResume() {
                        callback.ongoingCallback(ExecutingResult(null, "onResume"))
                    }

                    // onCancel and onSuccess each end the call with a finish result named after
                    // the event; only onSuccess carries data, which is the wrapped recording
                    // result.
                    override fun onCancel() {
                        callback.finishCallback(FinishResult(null, "onCancel"))
                    }

                    override fun onSuccess(result: AudioRecorderAudioResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "pause" -> {
                // pause, resume, stop and cancel take no parameters and pass the caller's callback
                // to the implementation inside a DefaultAbilityCallback.
                abilityImpl.pause(context, DefaultAbilityCallback(callback))
                return null
            }
            "resume" -> {
                abilityImpl.resume(context, DefaultAbilityCallback(callback))
                return null
            }
            "stop" -> {
                abilityImpl.stop(context, DefaultAbilityCallback(callback))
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
