/*
 * Scan-cashier success and failure default to empty bodies, so overriding only onSuccess leaves
 * failures silently ignored.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IScanCashierEvent
import com.quanoto.android.abilityidl.ability.ScanCashierFailure
import com.quanoto.android.abilityidl.ability.ScanCashierResult

interface IMegaScanCashierEvent: IScanCashierEvent {

    override fun onSuccess(result: ScanCashierResult) {
        // 写入默认实现

    }

    override fun onFailure(result: ScanCashierFailure) {
        // 写入默认实现

    }

    /**
     * ErrorResult is a separate path from ScanCashierFailure and keeps the parent's default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
