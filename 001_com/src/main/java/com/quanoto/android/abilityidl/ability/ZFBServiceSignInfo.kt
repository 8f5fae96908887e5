/*
 * Success payload of callDeduct, with responseCode and result both nullable Strings.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class ZFBServiceSignInfo : IAbilityResult {

	@JvmField
	public var responseCode: String? = null

	@JvmField
	public var result: String? = null
}
