/*
 * Native access to the LivePlayer ability, which has one call here. It returns the ability's
 * Result synchronously. If createInstance could not load the ability, it returns a Result with
 * null data and the code "500" error naming the class the loader looked for.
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
import com.quanoto.android.abilityidl.ability.AbsLivePlayerAbility
import com.quanoto.android.abilityidl.ability.LivePlayerEnterLiveParams

/**
 * Native calls of the "LivePlayer" ability.
 */
class MegaLivePlayer private constructor(private val ability: AbsLivePlayerAbility?) {

    fun anchorEndterLive(params: LivePlayerEnterLiveParams): Result<Any, ErrorResult> {
        // The context passed in has no Android context attached, unlike the show calls of the
        // other wrappers.
        return ability?.anchorEndterLive(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaLivePlayer {
            var inst: AbsLivePlayerAbility? = null
            try {
                // Load errors are logged under the tag "MegaLivePlayer" and otherwise swallowed.
                inst = MegaNativeAbilityLoader.load("LivePlayer", "native") as? AbsLivePlayerAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaLivePlayer", "create internal ability error: ${e.message}")
            }
            return MegaLivePlayer(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("LivePlayer")}' exists"
            )
    }
}
