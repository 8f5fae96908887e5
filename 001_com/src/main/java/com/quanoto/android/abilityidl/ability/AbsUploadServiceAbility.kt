/*
 * Declares the abstract upload calls. upload takes its params and reports through
 * IUploadServiceUploaderEvents, while cancel takes no params and answers through the plain
 * IAbilityCallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "UploadService" ability: the typed calls its implementation answers.
 */
abstract class AbsUploadServiceAbility : AbsAbilityLifecycle() {
    abstract fun upload(context: IAbilityContext, params: UploadServiceUploaderParams, callback: IUploadServiceUploaderEvents)

    abstract fun cancel(context: IAbilityContext, callback: IAbilityCallback)
}
//endregion
