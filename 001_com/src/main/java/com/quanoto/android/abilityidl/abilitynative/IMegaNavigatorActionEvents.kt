/*
 * Gives INavigatorActionEvents callbacks default bodies so implementers need not handle every one;
 * navigator results are dropped unless onResult is overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.INavigatorActionEvents
import com.quanoto.android.abilityidl.ability.NavigatorActionResult

interface IMegaNavigatorActionEvents: INavigatorActionEvents {

    override fun onResult(result: NavigatorActionResult) {
        // 写入默认实现

    }

    /**
     * Keeps the parent's error handling.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
