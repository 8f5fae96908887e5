/*
 * Declares the audio player calls that an implementation must answer. prepare takes its parameters
 * as AudioContextPrepareParams. play, pause and stop take no parameters, and seek takes
 * AudioContextSeekParams. None of these returns a value: each answers later through its own
 * IAbilityCallback. setLoop, setMuted and setPauseInBackground take a boolean holder, and
 * setVolume takes a double holder. setEventListener differs from the other calls because its
 * callback keeps receiving player events.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "AudioContext" ability: the typed calls its implementation answers.
 */
abstract class AbsAudioContextAbility : AbsAbilityLifecycle() {
    /**
     * Only prepare and seek take parameter objects among the playback calls, so a change to the
     * source or the position goes through one of these two.
     */
    abstract fun prepare(context: IAbilityContext, params: AudioContextPrepareParams, callback: IAbilityCallback)

    abstract fun play(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun pause(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun seek(context: IAbilityContext, params: AudioContextSeekParams, callback: IAbilityCallback)

    abstract fun stop(context: IAbilityContext, callback: IAbilityCallback)

    /**
     * Player events (status, time updates, errors) go to callback until another listener is set.
     */
    abstract fun setEventListener(context: IAbilityContext, callback: IAudioContextAudioEvent)

    abstract fun setLoop(context: IAbilityContext, params: AudioContextBoolProperty, callback: IAbilityCallback)

    abstract fun setMuted(context: IAbilityContext, params: AudioContextBoolProperty, callback: IAbilityCallback)

    abstract fun setVolume(context: IAbilityContext, params: AudioContextDoubleProperty, callback: IAbilityCallback)

    abstract fun setPauseInBackground(context: IAbilityContext, params: AudioContextBoolProperty, callback: IAbilityCallback)
}
//endregion
