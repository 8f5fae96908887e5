/*
 * Declares the scan ability's calls. scan and scanForCashier are asynchronous, each with its own
 * params type and event interface. The other four return a Result<Any, ErrorResult> at once.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "scan" ability: the typed calls its implementation answers.
 */
abstract class AbsScanAbility : AbsAbilityLifecycle() {
    abstract fun scan(context: IAbilityContext, params: ScanParams, callback: IScanEvent)

    abstract fun scanForCashier(context: IAbilityContext, params: ScanCashierParams, callback: IScanCashierEvent)

    /**
     * openScanMax, torch and leave each take their own params type, while selectFromAlbum takes
     * only the context. None of these four has a callback, so any later outcome cannot be reported
     * through these methods.
     */
    abstract fun openScanMax(context: IAbilityContext, params: ScanMaxParams): Result<Any, ErrorResult>

    abstract fun torch(context: IAbilityContext, params: ScanTorchParams): Result<Any, ErrorResult>

    abstract fun leave(context: IAbilityContext, params: ScanLeaveParams): Result<Any, ErrorResult>

    abstract fun selectFromAlbum(context: IAbilityContext): Result<Any, ErrorResult>
}
//endregion
