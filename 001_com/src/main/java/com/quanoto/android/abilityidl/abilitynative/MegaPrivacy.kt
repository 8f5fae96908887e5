/*
 * Forwards privacy actions (agreeing to a policy and opening two privacy pages) to a natively
 * loaded privacy ability, with a fresh MegaAbilityContext on each call. These calls take no
 * callback and return nothing. If the ability failed to load, each call does nothing and the
 * caller gets no signal.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsPrivacyAbility
import com.quanoto.android.abilityidl.ability.PrivacyAgreeParams

class MegaPrivacy private constructor(private val ability: AbsPrivacyAbility?) {

    fun agreePolicy(params: PrivacyAgreeParams) {
        ability?.agreePolicy(MegaAbilityContext.create(), params)
    }

    fun showPrivacyUserInfoListPage() {
        ability?.showPrivacyUserInfoListPage(MegaAbilityContext.create())
    }

    fun showPrivacyThirdSharedPage() {
        ability?.showPrivacyThirdSharedPage(MegaAbilityContext.create())
    }

    companion object {
        /**
         * Builds the code "500" error whose message names the class the loader maps to "privacy".
         */
        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName(
                    "privacy"
                )}' exists"
            )
        }

        @JvmStatic
        fun createInstance(): MegaPrivacy {
            return try {
                // A load error or a wrong type leaves ability null, which makes every call above a
                // no-op.
                MegaPrivacy(MegaNativeAbilityLoader.load( "privacy", "native") as? AbsPrivacyAbility)
            } catch (err: Throwable) {
                LoggingUtils.logE("MegaPrivacy", "create internal ability error: ${err.message}")
                MegaPrivacy(null)
            }
        }
    }
}
