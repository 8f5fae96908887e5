/*
 * Result of getIMUserInfo, holding user info maps for the current and the requested user.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class IMQueryUserInfoResult : IAbilityResult {
    /**
     * 自己的用户信息
     */
    @JvmField
    var currentUserInfo: Map<String, Any>? = null

    /**
     * 需要的用户的用户信息
     */
    @JvmField
    var targetUserInfo: Map<String, Any>? = null
}
