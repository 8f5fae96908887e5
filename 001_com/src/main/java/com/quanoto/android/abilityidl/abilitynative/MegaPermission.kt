/*
 * Wraps a natively loaded permission ability for asking for and checking permissions, with results
 * sent to event callbacks. createInstance loads the ability under "permission" once and keeps null
 * if loading fails. requestPermission and request each have two overloads. One takes a ready
 * params object and goes straight to the ability check. The other builds params from plain values
 * with createInstanceOrNull and reports params-invalid when that returns null. check only has the
 * plain-value form. Whenever a callback is null, a default events object is used for the ability
 * call, and errors are then dropped.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsPermissionAbility
import com.quanoto.android.abilityidl.ability.PermissionCheckParams
import com.quanoto.android.abilityidl.ability.PermissionRequestParams
import com.quanoto.android.abilityidl.ability.PermissionRequestPerParams

/**
 * A null ability means every method can only report the internal-ability error to the callback.
 */
class MegaPermission private constructor(private val ability: AbsPermissionAbility?){

    companion object {
        @JvmStatic
        fun createInstance(): MegaPermission {
            return try {
                // The loader key here must match the one passed to getClsName below, so the error
                // message names the right class.
                MegaPermission(MegaNativeAbilityLoader.load("permission", "native") as? AbsPermissionAbility)
            } catch (error: Throwable){
                LoggingUtils.logE("MegaPermission", "create internal ability error: ${error.message}")
                MegaPermission(null)
            }
        }

        private fun getInternalAbilityErrorResult() = ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("permission")}' exists")
    }

    /**
     * Ready-made params are not checked again, so only the ability's presence is tested.
     */
    fun requestPermission(params: PermissionRequestPerParams, callback: IMegaPermissionRequestPerEvents?) {
        if(ability != null) {
            ability.requestPermission(MegaAbilityContext.create(), params, callback ?: MegaPermissionRequestPerEvents())
        } else callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * Builds params from the permission list and bizName, and a null result sends params-invalid
     * to the callback before the ability is looked at.
     */
    fun requestPermission(permissions: List<String>, bizName: String, callback: IMegaPermissionRequestPerEvents?) {
        val realParams = PermissionRequestPerParams.createInstanceOrNull(permissions, bizName)
        if(realParams != null) {
            if(ability != null) {
                ability.requestPermission(MegaAbilityContext.create(), realParams, callback ?: MegaPermissionRequestPerEvents())
            } else callback?.onError(getInternalAbilityErrorResult())
        } else callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * Same as the first requestPermission overload, but uses the request events interface and
     * PermissionRequestParams.
     */
    fun request(params: PermissionRequestParams, callback: IMegaPermissionRequestEvents?) {
        if(ability != null) {
            ability.request(MegaAbilityContext.create(), params, callback ?: MegaPermissionRequestEvents())
        } else callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * Builds params from permissions, privacyID and description. If construction fails, the result
     * is params-invalid, whatever state the ability is in.
     */
    fun request(permissions: List<String>, privacyID: String, description: String, callback: IMegaPermissionRequestEvents?) {
        val realParams = PermissionRequestParams.createInstanceOrNull(permissions, privacyID, description)
        if(realParams != null) {
            if(ability != null) {
                ability.request(MegaAbilityContext.create(), realParams, callback ?: MegaPermissionRequestEvents())
            } else callback?.onError(getInternalAbilityErrorResult())
        } else callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * Checks permissions under a privacyID. Only this plain-value form exists, so every check goes
     * through createInstanceOrNull.
     */
    fun check(permissions: List<String>, privacyID: String, callback: IMegaPermissionCheckEvents?) {
        val realParams = PermissionCheckParams.createInstanceOrNull(permissions, privacyID)
        if(realParams != null) {
            if(ability != null) {
                ability.check(MegaAbilityContext.create(), realParams, callback ?: MegaPermissionCheckEvents())
            } else callback?.onError(getInternalAbilityErrorResult())
        } else callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }
}
