/*
 * Wraps the native "AudioContext" ability and forwards playback controls and property setters to
 * it, with a fresh MegaAbilityContext per call. Methods that take arguments first wrap them
 * through a createInstanceOrNull factory. If that returns null, the call ends with a
 * params-invalid error and never reaches the ability. Otherwise the call goes to the ability, with
 * a default callback or listener substituted when the caller passes null. If loading left the
 * ability null, the caller's callback gets an internal error instead, and all outcomes arrive
 * through callbacks.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsAudioContextAbility
import com.quanoto.android.abilityidl.ability.AudioContextBoolProperty
import com.quanoto.android.abilityidl.ability.AudioContextDoubleProperty
import com.quanoto.android.abilityidl.ability.AudioContextPrepareParams
import com.quanoto.android.abilityidl.ability.AudioContextSeekParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

/**
 * Holds the loaded ability or null, and createInstance is the only way to build an instance.
 */
class MegaAudioContext private constructor(
    private val ability: AbsAudioContextAbility?
) {

    fun prepare(src: String, callback: IMegaAbilityCallback?) {
        // Validation runs before the ability check, so invalid arguments report params invalid
        // even when no ability was loaded.
        val params = AudioContextPrepareParams.createInstanceOrNull(src)
        if (params != null) {
            ability?.prepare(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
                ?: kotlin.run {
                    callback?.onError(getInternalAbilityErrorResult())
                }
            // Returning here keeps the params-invalid error below from also firing after a
            // forwarded call or an internal-error report.
            return
        }

        // This is reached only when createInstanceOrNull returned null, and with a null callback
        // the error is dropped.
        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun play(callback: IMegaAbilityCallback?) {
        // With no ability loaded, a null callback means nobody is told, because the
        // MegaAbilityCallback default is only handed to a present ability.
        ability?.play(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun pause(callback: IMegaAbilityCallback?) {
        ability?.pause(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun seek(position: Int, callback: IMegaAbilityCallback?) {
        val params = AudioContextSeekParams.createInstanceOrNull(position)
        if (params != null) {
            ability?.seek(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
                ?: kotlin.run {
                    callback?.onError(getInternalAbilityErrorResult())
                }
            return
        }

        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun stop(callback: IMegaAbilityCallback?) {
        ability?.stop(MegaAbilityContext.create(),  callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun setEventListener(callback: IMegaAudioContextAudioEvent?) {
        // The default here is MegaAudioContextAudioEvent, so a loaded ability always receives a
        // listener object even when the caller passes null.
        ability?.setEventListener(MegaAbilityContext.create(),  callback ?: MegaAudioContextAudioEvent())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun setLoop(value: Boolean, callback: IMegaAbilityCallback?) {
        // setLoop, setMuted and setPauseInBackground all wrap their Boolean in
        // AudioContextBoolProperty and share the same validation, while setVolume uses
        // AudioContextDoubleProperty.
        val property = AudioContextBoolProperty.createInstanceOrNull(value)
        if (property != null) {
            ability?.setLoop(MegaAbilityContext.create(), property, callback ?: MegaAbilityCallback())
                ?: kotlin.run {
                    callback?.onError(getInternalAbilityErrorResult())
                }
            return
        }

        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun setMuted(value: Boolean, callback: IMegaAbilityCallback?) {
        val property = AudioContextBoolProperty.createInstanceOrNull(value)
        if (property != null) {
            ability?.setMuted(MegaAbilityContext.create(), property, callback ?: MegaAbilityCallback())
                ?: kotlin.run {
                    callback?.onError(getInternalAbilityErrorResult())
                }
            return
        }

        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun setVolume(value: Double, callback: IMegaAbilityCallback?) {
        val property = AudioContextDoubleProperty.createInstanceOrNull(value)
        if (property != null) {
            ability?.setVolume(MegaAbilityContext.create(), property, callback ?: MegaAbilityCallback())
                ?: kotlin.run {
                    callback?.onError(getInternalAbilityErrorResult())
                }
            return
        }

        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun setPauseInBackground(value: Boolean, callback: IMegaAbilityCallback?) {
        val property = AudioContextBoolProperty.createInstanceOrNull(value)
        if (property != null) {
            ability?.setPauseInBackground(MegaAbilityContext.create(), property, callback ?: MegaAbilityCallback())
                ?: kotlin.run {
                    callback?.onError(getInternalAbilityErrorResult())
                }
            return
        }

        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaAudioContext {
            return try {
                // A loaded object that is not an AbsAudioContextAbility becomes null through as?,
                // with the same outcome as a thrown failure.
                val ability = MegaNativeAbilityLoader.load("AudioContext", "native") as? AbsAudioContextAbility
                MegaAudioContext(ability)
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaAudioContext", "create internal ability error: ${e.message}")
                MegaAudioContext(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            // The message names the class the loader resolves for "AudioContext", and it is looked
            // up again on each call.
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${ MegaNativeAbilityLoader.getClsName("AudioContext") }' exists"
            )
        }
    }
}
