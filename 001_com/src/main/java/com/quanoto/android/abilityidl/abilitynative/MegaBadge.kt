/*
 * Native access to the Badge ability, with two calling styles. setAllBadgeInfo and
 * unreadMsgCountChange answer through event callbacks, while getAllBadgeInfo, setUnreadMsgCount
 * and setCartCount return a Result directly. Every call builds a fresh MegaAbilityContext without
 * an Android context. All of them share the null-ability fallback from createInstance.
 */
package com.quanoto.android.abilityidl.abilitynative

import android.content.Context
import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback
import com.quanoto.android.abilityidl.ability.AbsBadgeAbility
import com.quanoto.android.abilityidl.ability.BadgeCountParams
import com.quanoto.android.abilityidl.ability.BadgeInfo

/**
 * Native calls of the "Badge" ability: the unread-message and cart counts.
 */
class MegaBadge private constructor(private val ability: AbsBadgeAbility?) {

    /**
     * Answers arrive through the callback. With no ability loaded only onError fires, and only if
     * the callback is non-null.
     */
    fun setAllBadgeInfo(params: BadgeInfo, callback: IMegaBadgeStorageEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.setAllBadgeInfo(MegaAbilityContext.create(), params, callback ?: object : IMegaBadgeStorageEvents {})
    }

    fun getAllBadgeInfo(): Result<BadgeInfo, ErrorResult> {
        // The elvis fallback applies when ability is null and returns no data with the load error
        // instead.
        return ability?.getAllBadgeInfo(MegaAbilityContext.create()) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun setUnreadMsgCount(params: BadgeCountParams): Result<Any, ErrorResult> {
        return ability?.setUnreadMsgCount(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun setCartCount(params: BadgeCountParams): Result<Any, ErrorResult> {
        return ability?.setCartCount(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun unreadMsgCountChange(callback: IMegaBadgeCountChangeEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // A null callback becomes an empty IMegaBadgeCountChangeEvents object before registering.
        ability.unreadMsgCountChange(MegaAbilityContext.create(), callback ?: object : IMegaBadgeCountChangeEvents {})
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaBadge {
            var inst: AbsBadgeAbility? = null
            try {
                // Each createInstance call runs the loader again. A load failure or a wrong type
                // leaves the wrapper holding null.
                inst = MegaNativeAbilityLoader.load("Badge", "native") as? AbsBadgeAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaBadge", "create internal ability error: ${e.message}")
            }
            return MegaBadge(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("Badge")}' exists"
            )
    }
}
