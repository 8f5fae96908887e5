package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Badge" ability: the typed calls its implementation answers.
 */
abstract class AbsBadgeAbility : AbsAbilityLifecycle() {
    abstract fun setAllBadgeInfo(context: IAbilityContext, params: BadgeInfo, callback: IBadgeStorageEvents)

    abstract fun getAllBadgeInfo(context: IAbilityContext): Result<BadgeInfo, ErrorResult>

    abstract fun setUnreadMsgCount(context: IAbilityContext, params: BadgeCountParams): Result<Any, ErrorResult>

    abstract fun setCartCount(context: IAbilityContext, params: BadgeCountParams): Result<Any, ErrorResult>

    /**
     * Every later change of the unread count comes back through callback.
     */
    abstract fun unreadMsgCountChange(context: IAbilityContext, callback: IBadgeCountChangeEvents)

    /**
     * Every later change of the cart count comes back through callback.
     */
    abstract fun cartCountChange(context: IAbilityContext, callback: IBadgeCountChangeEvents)
}
//endregion
