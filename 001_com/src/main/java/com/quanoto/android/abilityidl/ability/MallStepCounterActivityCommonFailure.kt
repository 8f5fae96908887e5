package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 计步 Activity 通用失败回调结果
 */
class MallStepCounterActivityCommonFailure : IAbilityResult {

	/**
	 * 失败原因代码
	 */
	@JvmField
	var code: @MallStepCounterActivityCommonError String? = null

	/**
	 * 人类可阅读的错误说明
	 */
	@JvmField
	var message: String? = null
}
