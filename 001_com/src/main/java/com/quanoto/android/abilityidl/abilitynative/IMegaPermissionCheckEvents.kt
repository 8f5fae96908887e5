/*
 * Permission-check success is a no-op by default, so implementers override just the callbacks they
 * use.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPermissionCheckEvents
import com.quanoto.android.abilityidl.ability.PermissionResult

interface IMegaPermissionCheckEvents: IPermissionCheckEvents {

    override fun onSuccess(result: PermissionResult) {
        // 写入默认实现

    }

    /**
     * Error results reach IPermissionCheckEvents' own default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
