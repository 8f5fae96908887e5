package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Downloader" ability: the typed calls its implementation answers.
 */
abstract class AbsDownloaderAbility : AbsAbilityLifecycle() {
    /**
     * Downloads a file; progress and the finished file come back through callback.
     */
    abstract fun download(context: IAbilityContext, params: DownloaderParams, callback: IDownloaderEvents)

    abstract fun cancel(context: IAbilityContext, callback: IAbilityCallback)
}
//endregion
