/*
 * Error callback contract whose default onError ignores the result unless overridden.
 */
package com.taobao.android.abilityidl.callback

import com.alibaba.ability.result.ErrorResult

interface IAbilityCallback {
    fun onError(result: ErrorResult) {}
}
