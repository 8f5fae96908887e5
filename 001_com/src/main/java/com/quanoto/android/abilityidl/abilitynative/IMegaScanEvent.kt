/*
 * Scan outcomes default to no-ops; override both onSuccess and onFailure if neither should be
 * silently dropped.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IScanEvent
import com.quanoto.android.abilityidl.ability.ScanFailure
import com.quanoto.android.abilityidl.ability.ScanResult

interface IMegaScanEvent: IScanEvent {

    override fun onSuccess(result: ScanResult) {
        // 写入默认实现

    }

    override fun onFailure(result: ScanFailure) {
        // 写入默认实现

    }

    /**
     * The parent default handles errors unless this is overridden.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
