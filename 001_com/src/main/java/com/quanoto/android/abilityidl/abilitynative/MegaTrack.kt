/*
 * Synchronous calls to the "Track" ability, which createInstance loads and wraps. commitEvent and
 * updateCurSPM forward to the ability and return its Result. Errors come back as a Result with
 * null data and an ErrorResult, not through a callback. A missing ability gives code "500".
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
import com.quanoto.android.abilityidl.ability.AbsTrackAbility
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams
import com.quanoto.android.abilityidl.ability.TrackUpdateSPMParams

/**
 * Native calls of the "Track" ability: tracked events and page properties.
 */
class MegaTrack private constructor(private val ability: AbsTrackAbility?) {

    fun commitEvent(params: TrackCommitEventParams): Result<Any, ErrorResult> {
        // commitEvent takes ready-made params, so unlike updateCurSPM it has no params check. The
        // elvis gives the internal error when ability is null.
        return ability?.commitEvent(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun updateCurSPM(spm: String): Result<Any, ErrorResult> {
        val params = TrackUpdateSPMParams.createInstanceOrNull(spm)
            ?: return Result(null, ErrorResult.StandardError.paramsInvalid("params invalid"))
        return ability?.updateCurSPM(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaTrack {
            var inst: AbsTrackAbility? = null
            try {
                // Any Throwable from the load is logged and leaves inst null. The wrapper is still
                // built, and each call then reports the missing ability.
                inst = MegaNativeAbilityLoader.load("Track", "native") as? AbsTrackAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaTrack", "create internal ability error: ${e.message}")
            }
            return MegaTrack(inst)
        }

        /**
         * The message names the class getClsName gives for "Track".
         */
        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("Track")}' exists"
            )
    }
}
