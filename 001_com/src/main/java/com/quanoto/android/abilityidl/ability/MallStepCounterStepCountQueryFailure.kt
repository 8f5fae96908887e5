/*
 * Failure code and message for queryStepCount, serialized to JSON by the wrapper under
 * "onFailure".
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class MallStepCounterStepCountQueryFailure : IAbilityResult {

	/**
	 * Query 失败错误码
	 */
	@JvmField
	var code: @MallStepCounterStepCountQueryError String? = null

	/**
	 * 错误描述
	 */
	@JvmField
	var message: String? = null
}
