package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "audioRecorder" ability: the typed calls its implementation answers.
 */
abstract class AbsAudioRecorderAbility : AbsAbilityLifecycle() {
    /**
     * Starts recording; the recorded file comes back through callback.
     */
    abstract fun start(context: IAbilityContext, params: AudioRecorderRecordParams, callback: IAudioRecorderRecordEvents)

    abstract fun pause(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun resume(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun stop(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun cancel(context: IAbilityContext, callback: IAbilityCallback)
}
//endregion
