package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 活动启动失败结果
 */
class MallStepCounterActivityRunFailure : IAbilityResult {

	/**
	 * 失败原因代码
	 */
	@JvmField
	var code: @MallStepCounterActivityRunError String? = null

	/**
	 * 人类可阅读的错误说明
	 */
	@JvmField
	var message: String? = null
}
