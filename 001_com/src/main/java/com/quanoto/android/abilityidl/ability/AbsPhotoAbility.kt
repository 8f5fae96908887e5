/*
 * Declares the photo ability's six asynchronous calls. None returns a value, so every outcome
 * comes through its callback. takeFromPhotoLibrary and takeFromCamera share both PhotoParams and
 * IPhotoActionCompleteEvents, while each of the other calls has its own params type and event
 * type.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "photo" ability: the typed calls its implementation answers.
 */
abstract class AbsPhotoAbility : AbsAbilityLifecycle() {
    /**
     * Same signature as takeFromCamera, so the choice of method, not the params, decides where the
     * photo comes from.
     */
    abstract fun takeFromPhotoLibrary(context: IAbilityContext, params: PhotoParams, callback: IPhotoActionCompleteEvents)

    abstract fun takeFromCamera(context: IAbilityContext, params: PhotoParams, callback: IPhotoActionCompleteEvents)

    abstract fun takeFromScreen(context: IAbilityContext, params: PhotoTakeFromScreenParams, callback: IPhotoTakeFromScreenCompeletedEvents)

    abstract fun saveToAlbum(context: IAbilityContext, params: PhotoSaveToAlbumParams, callback: IPhotoSaveToAlbumFinishEvents)

    abstract fun requestImageInfo(context: IAbilityContext, params: PhotoRequestImageInfoParams, callback: IPhotoRequestImageInfoEvents)

    abstract fun compressImage(context: IAbilityContext, params: PhotoCompressImageParams, callback: IPhotoCompressEvents)
}
//endregion
