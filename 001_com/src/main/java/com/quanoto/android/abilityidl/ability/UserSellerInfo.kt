/*
 * Seller details nested in UserAccountUser.sellerInfo; all four fields are nullable Strings
 * defaulting to null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class UserSellerInfo : IAbilityResult {

	@JvmField
	public var redirectUrl: String? = null

	@JvmField
	public var allowDirectionalCrowdActivity: String? = null

	@JvmField
	public var status: String? = null

	@JvmField
	public var openPush: String? = null
}
