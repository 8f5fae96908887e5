/*
 * Dispatches audio player calls by API name to an AbsAudioContextAbility. Calls with inputs first
 * parse the raw map into a typed object; any Throwable there returns paramsInvalid with its
 * message and skips the implementation. Commands then answer through DefaultAbilityCallback, while
 * setEventListener forwards each player event to ongoingCallback under its own name. Every matched
 * call returns null, leaving results to the callback.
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
 * Answers the "AudioContext" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class AudioContextAbilityWrapper(impl: AbsAudioContextAbility) : AbsAbilityWrapper<AbsAudioContextAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "prepare" -> {
                val typedParams = try {
                    AudioContextPrepareParams(params)
                } catch (e: Throwable) {
                    // This is returned synchronously, so the hub sees the parse failure before the
                    // implementation runs.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // prepare's answer arrives through the adapter that wraps the hub callback.
                abilityImpl.prepare(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "play" -> {
                // play, pause and stop take no params, so no parsing step comes before the
                // implementation call.
                abilityImpl.play(context, DefaultAbilityCallback(callback))
                return null
            }
            "pause" -> {
                abilityImpl.pause(context, DefaultAbilityCallback(callback))
                return null
            }
            "seek" -> {
                // Seek parses AudioContextSeekParams the same way prepare parses its own type;
                // that type's checks decide which maps fail.
                val typedParams = try {
                    AudioContextSeekParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.seek(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "stop" -> {
                abilityImpl.stop(context, DefaultAbilityCallback(callback))
                return null
            }
            "setEventListener" -> {
                // Unlike the command calls, the listener's events go through ongoingCallback
                // rather than finishCallback, each tagged with its event name.
                abilityImpl.setEventListener(context, object : IAudioContextAudioEvent {
                    override fun onPlay() {
                        // Events without a payload send null data; only onReady and onTimeUpdate
                        // carry data, and the name alone tells the other events apart.
                        callback.ongoingCallback(ExecutingResult(null, "onPlay"))
                    }

                    override fun onPause() {
                        callback.ongoingCallback(ExecutingResult(null, "onPause"))
                    }

                    override fun onReady(result: AudioContextStatusInfo) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onReady"))
                    }

                    override fun onStop() {
                        callback.ongoingCallback(ExecutingResult(null, "onStop"))
                    }

                    override fun onLoop() {
                        callback.ongoingCallback(ExecutingResult(null, "onLoop"))
                    }

                    override fun onTimeUpdate(result: AudioContextTimeUpdateInfo) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onTimeUpdate"))
                    }

                    override fun onSeeking() {
                        callback.ongoingCallback(ExecutingResult(null, "onSeeking"))
                    }

                    override fun onSeekComplete() {
                        callback.ongoingCallback(ExecutingResult(null, "onSeekComplete"))
                    }

                    override fun onEnd() {
                        callback.ongoingCallback(ExecutingResult(null, "onEnd"))
                    }

                    // Errors that occur after the listener is set go to errorCallback, not
                    // ongoingCallback.
                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "setLoop" -> {
                val typedParams = try {
                    // AudioContextBoolProperty throws when value reads as null, so setLoop without
                    // it returns paramsInvalid.
                    AudioContextBoolProperty(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setLoop(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setMuted" -> {
                val typedParams = try {
                    // Shares the boolean parsing of setLoop, so the same missing-value error
                    // applies.
                    AudioContextBoolProperty(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setMuted(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setVolume" -> {
                val typedParams = try {
                    // Volume is parsed as AudioContextDoubleProperty; any exception it throws
                    // becomes paramsInvalid, as in the boolean cases.
                    AudioContextDoubleProperty(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setVolume(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setPauseInBackground" -> {
                val typedParams = try {
                    // The third user of AudioContextBoolProperty; a missing value fails here
                    // exactly as in setLoop and setMuted.
                    AudioContextBoolProperty(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setPauseInBackground(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
        }
        // Reached only by names that match no branch, because each branch returns.
        return null
    }
}
