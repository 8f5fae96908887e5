/*
 * Declares three synchronous privacy calls, each returning Result<Any, ErrorResult>. Only
 * agreePolicy takes params; the two page-showing calls take just the context, so nothing in their
 * arguments can tailor the page shown.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "privacy" ability: the typed calls its implementation answers.
 */
abstract class AbsPrivacyAbility : AbsAbilityLifecycle() {
    abstract fun agreePolicy(context: IAbilityContext, params: PrivacyAgreeParams): Result<Any, ErrorResult>

    abstract fun showPrivacyUserInfoListPage(context: IAbilityContext): Result<Any, ErrorResult>

    abstract fun showPrivacyThirdSharedPage(context: IAbilityContext): Result<Any, ErrorResult>
}
//endregion
