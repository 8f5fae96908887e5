/*
 * Max-scan success and failure have empty default bodies; only overridden callbacks do anything
 * with their result.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IScanMaxScanEvent
import com.quanoto.android.abilityidl.ability.ScanMaxScanFailure
import com.quanoto.android.abilityidl.ability.ScanMaxScanResult

interface IMegaScanMaxScanEvent: IScanMaxScanEvent {

    override fun onSuccess(result: ScanMaxScanResult) {
        // 写入默认实现

    }

    override fun onFailure(result: ScanMaxScanFailure) {
        // 写入默认实现

    }

    /**
     * Delegates to the parent, unlike the two outcome callbacks above.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
