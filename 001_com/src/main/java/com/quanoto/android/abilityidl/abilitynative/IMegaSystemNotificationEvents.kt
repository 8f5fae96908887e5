/*
 * Notification-status results are dropped unless onResult is overridden, so implementers may skip
 * them.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ISystemNotificationEvents
import com.quanoto.android.abilityidl.ability.SystemNotificationStatusResult

interface IMegaSystemNotificationEvents: ISystemNotificationEvents {

    override fun onResult(result: SystemNotificationStatusResult) {
        // 写入默认实现

    }

    /**
     * Relies on ISystemNotificationEvents having a default body.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
