/*
 * Carries a worker's status back to callers; the wrapper converts these public fields to JSON,
 * with instanceID empty and the others null until they are set.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class BGWeexWorkerStatusResult : IAbilityResult {
    /**
     * instance ID
     */
    @JvmField
    var instanceID: String = ""

    /**
     * 是否处于运行中
     */
    @JvmField
    var isRunning: Boolean? = null

    /**
     * 当前的界面显示情况
     */
    @JvmField
    var uiState: String? = null
}
