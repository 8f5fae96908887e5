/*
 * Carries a step-count query's answer; every field starts null, so readers must handle any the
 * ability leaves unset.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class MallStepCounterStepCountQueryResult: IAbilityResult {
    
    /**
     * 步数
     */
    var stepCount: Int? = null

    /**
     * 开始日期
     */
    var startedAt: String? = null

    /**
     * 结束日期
     */
    var endedAt: String? = null

}
