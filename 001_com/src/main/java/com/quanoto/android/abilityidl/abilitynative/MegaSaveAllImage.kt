/*
 * Forwards a save-all-images request to a natively loaded ability registered under "SaveAllImage",
 * using a fresh MegaAbilityContext on each call. A null callback is replaced by an empty
 * MegaSaveAllImageEvents. If loading failed, a code "500" error goes to the caller's callback, or
 * nowhere when that callback is null.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsSaveAllImageAbility
import com.quanoto.android.abilityidl.ability.SaveAllImageSaveParams

class MegaSaveAllImage private constructor(private val ability: AbsSaveAllImageAbility?) {

    fun saveAllImage(params: SaveAllImageSaveParams, callback: IMegaSaveAllImageEvents?) {
        ability?.saveAllImage(MegaAbilityContext.create(), params, callback ?: MegaSaveAllImageEvents())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    companion object {
        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName(
                    "SaveAllImage"
                )}' exists"
            )
        }

        @JvmStatic
        fun createInstance(): MegaSaveAllImage {
            return try {
                // Catches and logs any Throwable, so a failed load or a wrong type yields a
                // wrapper with a null ability instead of an exception.
                MegaSaveAllImage(MegaNativeAbilityLoader.load("SaveAllImage", "native") as? AbsSaveAllImageAbility)
            } catch (err: Throwable) {
                LoggingUtils.logE("MegaSaveAllImage", "create internal ability error: ${err.message}")
                MegaSaveAllImage(null)
            }
        }
    }
}
