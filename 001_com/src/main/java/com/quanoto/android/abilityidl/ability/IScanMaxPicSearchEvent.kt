/*
 * Extends IAbilityCallback with two outcomes: onSuccess delivers a ScanMaxPicSearchResult holding
 * the area screenshot as a string, and onFailure takes a separate ScanMaxPicSearchFailure type.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IScanMaxPicSearchEvent : IAbilityCallback {

    /**
     * 截图成功后的回调
     * @param result 
     * {
     *    areaScreenshot: string
     *    // 截图结果
     * }
     */
    public fun onSuccess(
        result: ScanMaxPicSearchResult
    )

    /**
     * 截图失败
     */
    public fun onFailure(
        result: ScanMaxPicSearchFailure
    )

}
