/*
 * The default network-status callback does nothing, so an implementer reacts to changes only by
 * overriding statusChangeCallback.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.INetworkListener
import com.quanoto.android.abilityidl.ability.NetworkStatus

interface IMegaNetworkListener: INetworkListener {

    override fun statusChangeCallback(result: NetworkStatus) {
        // 写入默认实现

    }

    /**
     * Error handling stays with INetworkListener's default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
