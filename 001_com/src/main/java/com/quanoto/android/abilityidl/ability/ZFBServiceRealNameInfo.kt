/*
 * Success payload of both real-name apis; its message field is errMsg, not errorMsg as in
 * ZFBServiceFailInfo.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class ZFBServiceRealNameInfo : IAbilityResult {

	@JvmField
	public var errMsg: String? = null

	@JvmField
	public var authCode: String? = null

	@JvmField
	public var authStatus: String? = null
}
