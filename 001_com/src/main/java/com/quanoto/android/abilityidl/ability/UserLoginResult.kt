/*
 * Outcome payload for login's success and fail events: one nullable Boolean.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class UserLoginResult : IAbilityResult {

	@JvmField
	public var result: Boolean? = null
}
