/*
 * Outcome payload for logout's success and fail events: one nullable Boolean.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class UserCommonResult : IAbilityResult {

	@JvmField
	public var result: Boolean? = null
}
