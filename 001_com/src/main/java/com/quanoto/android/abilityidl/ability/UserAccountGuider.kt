/*
 * Holds the guider record that UserAbilityWrapper's getGuider converts with fastjson into the
 * returned JSONObject, so each field name becomes an output key. Every field is a nullable String
 * defaulting to null, and @JvmField exposes each one as a plain public Java field.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class UserAccountGuider : IAbilityResult {

	@JvmField
	public var mallId: String? = null

	@JvmField
	public var mallName: String? = null

	@JvmField
	public var storeId: String? = null

	@JvmField
	public var storeName: String? = null

	@JvmField
	public var tempGuider: String? = null

	@JvmField
	public var userId: String? = null

	@JvmField
	public var logoUrl: String? = null

	@JvmField
	public var name: String? = null

	@JvmField
	public var userInfo: String? = null

	@JvmField
	public var notIntimeGuider: String? = null

	@JvmField
	public var userType: String? = null

	@JvmField
	public var working: String? = null

	@JvmField
	public var nickName: String? = null

	@JvmField
	public var guiderId: String? = null
}
