package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * Activity 当前状态
 */
class MallStepCounterActivityResult : IAbilityResult {

	/**
	 * Activity 当前状态
	 */
	@JvmField
	var state: @MallStepCounterActivityState String? = null

	/**
	 * 当前累计步数
	 */
	@JvmField
	var totalStepCount: Int? = null

	/**
	 * 当前计步开始时间
	 */
	@JvmField
	var countingStartedAt: String? = null
}
