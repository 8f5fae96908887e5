/*
 * Wraps the native "audioRecorder" ability and forwards start, pause, resume, stop and cancel to
 * it, each with a fresh MegaAbilityContext. If the ability is missing, every call becomes an
 * internal error on the caller's callback. A null callback is replaced by a default only when the
 * call is passed to a loaded ability.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsAudioRecorderAbility
import com.quanoto.android.abilityidl.ability.AudioRecorderRecordParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

class MegaAudioRecorder private constructor(
    private val ability: AbsAudioRecorderAbility?
) {

    /**
     * Builds and validates params from duration; if createInstanceOrNull returns null, the call
     * ends in params invalid without touching the ability.
     */
    fun start(duration: Int, callback: IMegaAudioRecorderRecordEvents?) {
        val params = AudioRecorderRecordParams.createInstanceOrNull(duration)
        if (params != null) {
            // Recording events go to an IMegaAudioRecorderRecordEvents, and the default is
            // MegaAudioRecorderRecordEvents rather than a plain MegaAbilityCallback.
            ability?.start(MegaAbilityContext.create(), params, callback ?: MegaAudioRecorderRecordEvents())
                ?: kotlin.run {
                    callback?.onError(getInternalAbilityErrorResult())
                }
            return
        }

        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * Takes ready-made params and forwards them without the createInstanceOrNull check that the
     * duration overload performs.
     */
    fun start(params: AudioRecorderRecordParams, callback: IMegaAudioRecorderRecordEvents?) {
        ability?.start(MegaAbilityContext.create(), params, callback ?: MegaAudioRecorderRecordEvents())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    /**
     * pause, resume, stop and cancel differ only in which ability method they call, and each falls
     * back to the internal error in the same way.
     */
    fun pause(callback: IMegaAbilityCallback?) {
        ability?.pause(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun resume(callback: IMegaAbilityCallback?) {
        ability?.resume(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun stop(callback: IMegaAbilityCallback?) {
        ability?.stop(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun cancel(callback: IMegaAbilityCallback?) {
        ability?.cancel(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaAudioRecorder {
            return try {
                // A thrown load error and a wrong-typed result both leave ability null, and the
                // wrapper is returned either way.
                val ability = MegaNativeAbilityLoader.load("audioRecorder", "native") as? AbsAudioRecorderAbility
                MegaAudioRecorder(ability)
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaAudioRecorder", "create internal ability error: ${e.message}")
                MegaAudioRecorder(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            // The error text names the class the loader resolves for "audioRecorder".
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${ MegaNativeAbilityLoader.getClsName("audioRecorder") }' exists"
            )
        }
    }
}
