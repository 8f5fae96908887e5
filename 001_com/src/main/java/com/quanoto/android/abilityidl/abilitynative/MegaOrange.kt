/*
 * Wraps a natively loaded Orange ability and offers synchronous lookups of a single key in a
 * group, a whole standard group as a map, or a custom group as a string. createInstance loads the
 * ability once and keeps null if loading fails. Each lookup first builds its params with
 * createInstanceOrNull, and a null result becomes a params-invalid error. After that the ability
 * is asked with a new MegaAbilityContext, or, if the ability is missing, the result carries the
 * internal-ability error. Callers always get a Result back and no exception.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsOrangeAbility
import com.quanoto.android.abilityidl.ability.OrangeGetGroupParams
import com.quanoto.android.abilityidl.ability.OrangeGetParams

/**
 * A null ability comes from a failed load or a wrong type from the loader, and every lookup then
 * returns an error result.
 */
class MegaOrange private constructor(private val ability: AbsOrangeAbility?){

    companion object {
        @JvmStatic
        fun createInstance(): MegaOrange {
            return try {
                MegaOrange(MegaNativeAbilityLoader.load("Orange", "native") as? AbsOrangeAbility)
            } catch (error: Throwable){
                LoggingUtils.logE("MegaOrange", "create internal ability error: ${error.message}")
                MegaOrange(null)
            }
        }

        /**
         * The message names the class that getClsName maps the key "Orange" to, which helps trace
         * a failed load.
         */
        private fun getInternalAbilityErrorResult() = ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("Orange")}' exists")
    }

    /**
     * Param validation comes before the ability check, so bad input reports params-invalid even
     * when the ability is missing.
     */
    fun get(group: String, key: String): Result<String, ErrorResult> {
        val realParams = OrangeGetParams.createInstanceOrNull(group, key)
        return if(realParams != null) {
            ability?.get(MegaAbilityContext.create(), realParams) ?: Result(null, getInternalAbilityErrorResult())
        } else Result(null, ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * Same steps as get, but only the group is checked, and the result is a map of the group's
     * entries.
     */
    fun getStandardGroup(group: String): Result<Map<String, Any>, ErrorResult> {
        val realParams = OrangeGetGroupParams.createInstanceOrNull(group)
        return if(realParams != null) {
            ability?.getStandardGroup(MegaAbilityContext.create(), realParams) ?: Result(null, getInternalAbilityErrorResult())
        } else Result(null, ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * Same as getStandardGroup, but the ability returns the group as a single string.
     */
    fun getCustomGroup(group: String): Result<String, ErrorResult> {
        val realParams = OrangeGetGroupParams.createInstanceOrNull(group)
        return if(realParams != null) {
            ability?.getCustomGroup(MegaAbilityContext.create(), realParams) ?: Result(null, getInternalAbilityErrorResult())
        } else Result(null, ErrorResult.StandardError.paramsInvalid("params invalid"))
    }
}
