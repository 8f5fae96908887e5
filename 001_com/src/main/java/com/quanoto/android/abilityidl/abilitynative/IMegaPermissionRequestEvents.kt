/*
 * Permission-request success does nothing unless overridden; implementers pick only the callbacks
 * they need.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPermissionRequestEvents
import com.quanoto.android.abilityidl.ability.PermissionResult

interface IMegaPermissionRequestEvents: IPermissionRequestEvents {

    override fun onSuccess(result: PermissionResult) {
        // 写入默认实现

    }

    /**
     * Delegates errors to the inherited default rather than swallowing them.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
