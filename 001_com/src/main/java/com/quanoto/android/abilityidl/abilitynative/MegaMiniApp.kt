/*
 * Forwards mini program open requests to an AbsMiniAppAbility loaded once by createInstance, with
 * a new MegaAbilityContext for each call.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsMiniAppAbility
import com.quanoto.android.abilityidl.ability.MiniAppMiniProgramOpenParams

class MegaMiniApp private constructor(private val ability: AbsMiniAppAbility?) {
    fun open(params: MiniAppMiniProgramOpenParams) {
        // With no ability loaded, the call does nothing, since there is no callback or return
        // value to report the failure.
        this.ability?.open(MegaAbilityContext.create(), params)
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaMiniApp {
            return try {
                // A Throwable during loading, or a loaded object of another type, leaves the
                // ability null.
                MegaMiniApp(MegaNativeAbilityLoader.load("MiniApp", "native") as? AbsMiniAppAbility)
            } catch (t: Throwable) {
                LoggingUtils.logE("MegaMiniApp", "create internal ability error: ${t.message}")
                MegaMiniApp(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult("500",
                "internal ability is null, please check if the class '${
                    MegaNativeAbilityLoader.getClsName("MiniApp")
                }' exists")
        }
    }
}
