package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The answers of a batch of calls.
 */
class ExecutorBatchExecuteResult : IAbilityResult, Serializable {
    @JvmField var results: List<Any?>? = null
}
