/*
 * Picture-search success and failure do nothing by default, letting an implementer override just
 * one while the other is discarded.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IScanMaxPicSearchEvent
import com.quanoto.android.abilityidl.ability.ScanMaxPicSearchFailure
import com.quanoto.android.abilityidl.ability.ScanMaxPicSearchResult

interface IMegaScanMaxPicSearchEvent: IScanMaxPicSearchEvent {

    override fun onSuccess(result: ScanMaxPicSearchResult) {
        // 写入默认实现

    }

    override fun onFailure(result: ScanMaxPicSearchFailure) {
        // 写入默认实现

    }

    /**
     * Error results still reach the inherited IScanMaxPicSearchEvent default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
