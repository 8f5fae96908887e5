/*
 * Declares the ScanMax calls, grouped by name prefix into scan and picSearch calls plus
 * configPage. Five of them answer synchronously with Result<Any, ErrorResult>. switch_scan,
 * picSearch_takePhoto and picSearch_selectFromAlbum are asynchronous and report through an event
 * interface.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "ScanMax" ability: the typed calls its implementation answers.
 */
abstract class AbsScanMaxAbility : AbsAbilityLifecycle() {
    abstract fun configPage(context: IAbilityContext, params: ScanMaxPageParams): Result<Any, ErrorResult>

    abstract fun switch_scan(context: IAbilityContext, params: ScanMaxScanFuncParams, callback: IScanMaxScanEvent)

    abstract fun scan_torch(context: IAbilityContext, params: ScanMaxTorchParams): Result<Any, ErrorResult>

    abstract fun scan_selectFromAlbum(context: IAbilityContext): Result<Any, ErrorResult>

    abstract fun switch_picSearch(context: IAbilityContext): Result<Any, ErrorResult>

    /**
     * picSearch_takePhoto and picSearch_selectFromAlbum report through the same
     * IScanMaxPicSearchEvent, so one callback type covers both ways of getting a picture. Only
     * picSearch_takePhoto takes params.
     */
    abstract fun picSearch_takePhoto(context: IAbilityContext, params: ScanMaxTackPhotoParams, callback: IScanMaxPicSearchEvent)

    abstract fun picSearch_selectFromAlbum(context: IAbilityContext, callback: IScanMaxPicSearchEvent)

    abstract fun picSearch_resetCamera(context: IAbilityContext): Result<Any, ErrorResult>
}
//endregion
