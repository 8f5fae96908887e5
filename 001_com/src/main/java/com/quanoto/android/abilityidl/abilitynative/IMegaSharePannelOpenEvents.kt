/*
 * All four share-panel outcomes, success, fail, cancel and unknown, receive a String and default
 * to no-ops; implementers override the ones they handle.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ISharePannelOpenEvents

interface IMegaSharePannelOpenEvents: ISharePannelOpenEvents {

    override fun onSuccess(result: String) {
        // 写入默认实现

    }

    override fun onFail(result: String) {
        // 写入默认实现

    }

    override fun onCancel(result: String) {
        // 写入默认实现

    }

    override fun unknown(result: String) {
        // 写入默认实现

    }

    /**
     * Only errors reach the parent's default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
