/*
 * Failure payload shared by the onFail of all three ZFBService apis, with message and code as
 * nullable Strings.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class ZFBServiceFailInfo : IAbilityResult {

	@JvmField
	public var errorMsg: String? = null

	@JvmField
	public var errorCode: String? = null
}
