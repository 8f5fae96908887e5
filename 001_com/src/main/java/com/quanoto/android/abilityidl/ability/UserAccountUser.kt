/*
 * Holds the user record that getUser converts with fastjson into the result JSONObject, so each
 * public field name becomes a key in that output. All fields are nullable and default to null.
 * Most are Strings, including counts and flag-like values such as countFans or hasBindAlipay, so
 * they travel as text rather than numbers or booleans.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class UserAccountUser : IAbilityResult {

	@JvmField
	public var displayName: String? = null

	@JvmField
	public var binded: String? = null

	@JvmField
	public var bindedPhone: String? = null

	@JvmField
	public var id: String? = null

	@JvmField
	public var displayNick: String? = null

	@JvmField
	public var logoUrl: String? = null

	@JvmField
	public var userInfo: String? = null

	/**
	 * One of the few non-String fields; it carries an Int.
	 */
	@JvmField
	public var status: Int? = null

	@JvmField
	public var userType: String? = null

	@JvmField
	public var userId: String? = null

	@JvmField
	public var attributes: String? = null

	@JvmField
	public var alipayAccountId: String? = null

	@JvmField
	public var tjNick: String? = null

	/**
	 * Typed Boolean, unlike isNewUser and hasBindAlipay, which are Strings.
	 */
	@JvmField
	public var isSeller: Boolean? = null

	/**
	 * A nested object, converted by fastjson into a nested JSON object inside the user output.
	 */
	@JvmField
	public var sellerInfo: com.quanoto.android.abilityidl.ability.UserSellerInfo? = null

	@JvmField
	public var shareKey: String? = null

	@JvmField
	public var tbUserName: String? = null

	@JvmField
	public var tbUserId: String? = null

	@JvmField
	public var countCreateFeed: String? = null

	@JvmField
	public var countCreateFresh: String? = null

	@JvmField
	public var countFans: String? = null

	@JvmField
	public var countFollowed: String? = null

	@JvmField
	public var countLike: String? = null

	@JvmField
	public var countLikeFeed: String? = null

	@JvmField
	public var deviceId: String? = null

	@JvmField
	public var enteredLifeCycle: String? = null

	@JvmField
	public var gmtCreate: String? = null

	@JvmField
	public var gmtModified: String? = null

	@JvmField
	public var hasBindAlipay: String? = null

	@JvmField
	public var hasSentPointFirstLogin: String? = null

	@JvmField
	public var hasUnreadMsg: String? = null

	@JvmField
	public var isNewUser: String? = null

	@JvmField
	public var likeCount: String? = null

	@JvmField
	public var retailMember: String? = null

	@JvmField
	public var showPackage: String? = null

	@JvmField
	public var smResult: String? = null

	@JvmField
	public var unregisterFromMj: String? = null

	@JvmField
	public var vvipCorrelationRoleType: String? = null
}
