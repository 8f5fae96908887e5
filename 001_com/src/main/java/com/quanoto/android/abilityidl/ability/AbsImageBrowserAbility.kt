/*
 * Declares the ImageBrowser calls. show runs asynchronously and reports through
 * IImageBrowserEvent, while hide returns a Result at once and takes only the context, so its
 * arguments cannot pick out one shown browser among several.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "ImageBrowser" ability: the typed calls its implementation answers.
 */
abstract class AbsImageBrowserAbility : AbsAbilityLifecycle() {
    abstract fun show(context: IAbilityContext, params: ImageBrowserImagesParams, callback: IImageBrowserEvent)

    abstract fun hide(context: IAbilityContext): Result<Any, ErrorResult>
}
//endregion
