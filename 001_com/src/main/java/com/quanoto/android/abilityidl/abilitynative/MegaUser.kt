/*
 * Gives access to the user ability, which is loaded by name when an instance is created. It covers
 * queries for the current user, the guider and the login state, plus login and logout flows. The
 * three queries are synchronous and return a Result whose error side holds a code-500 ErrorResult
 * when no ability was loaded. Login and logout are driven by callbacks and report that same error
 * through the callback instead, with internal events objects standing in for null callbacks.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsUserAbility
import com.quanoto.android.abilityidl.ability.UserAccountGuider
import com.quanoto.android.abilityidl.ability.UserAccountUser
import com.quanoto.android.abilityidl.ability.UserLoginParams

import kotlin.jvm.JvmStatic

class MegaUser private constructor(private val ability: AbsUserAbility?) {

    fun getUser(): Result<UserAccountUser, ErrorResult> {
        // The fallback Result carries a null value with the error set.
        return ability?.getUser(MegaAbilityContext.create()) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun getGuider(): Result<UserAccountGuider, ErrorResult> {
        return ability?.getGuider(MegaAbilityContext.create()) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun isLogin(): Result<Boolean, ErrorResult> {
        return ability?.isLogin(MegaAbilityContext.create()) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun login(params: UserLoginParams, callback: IMegaUserLoginEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
        } else {
            ability.login(MegaAbilityContext.create(), params, callback ?: MegaUserLoginEvents())
        }
    }

    fun logout(callback: IMegaUserLogoutEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
        } else {
            ability.logout(MegaAbilityContext.create(), callback ?: MegaUserLogoutEvents())
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaUser {
            var inst: AbsUserAbility? = null
            try {
                inst = MegaNativeAbilityLoader.load("User", "native") as? AbsUserAbility
            } catch (e:Throwable) {
                LoggingUtils.logE("MegaUser", "create internal ability error: ${e.message}")
            }
            return MegaUser(inst)
        }

        /**
         * Built again on each call, the message embeds the class name the loader maps to "User",
         * pointing at what failed to resolve.
         */
        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("User")}' exists"
            )
    }
}
