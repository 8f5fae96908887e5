/*
 * Both per-permission callbacks, onSuccess and onResult, default to no-ops, so an implementer
 * overrides whichever it needs.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPermissionRequestPerEvents
import com.quanoto.android.abilityidl.ability.PermissionRequestPerEvent

interface IMegaPermissionRequestPerEvents: IPermissionRequestPerEvents {

    override fun onSuccess(result: PermissionRequestPerEvent) {
        // 写入默认实现

    }

    /**
     * Separate from onSuccess; overriding one does not cover the other.
     */
    override fun onResult(result: PermissionRequestPerEvent) {
        // 写入默认实现

    }

    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
