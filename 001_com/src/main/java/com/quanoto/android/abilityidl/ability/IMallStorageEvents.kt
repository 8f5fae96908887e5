/*
 * Extends IAbilityCallback with two outcome methods that both take MallCommonResult, so one result
 * type serves success and failure.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IMallStorageEvents : IAbilityCallback {

    // 成功回调
    public fun onSuccess(
        result: MallCommonResult
    )

    // 失败回调
    public fun onFail(
        result: MallCommonResult
    )

}
