package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * Activity 运行时步数变化数据
 */
class MallStepCounterActivityStepCountUpdate : IAbilityResult {

	/**
	 * 当前累计步数
	 */
	@JvmField
	var totalStepCount: Int? = null

	/**
	 * 是否为初始值数据
	 */
	@JvmField
	var isInitialData: Boolean? = null
}
