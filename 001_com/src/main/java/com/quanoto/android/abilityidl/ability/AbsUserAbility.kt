/*
 * Declares the abstract user account calls. isLogin, getUser and getGuider return a typed Result
 * at once, while login and logout report later through their own event callbacks; only login takes
 * parameters.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "User" ability: the typed calls its implementation answers.
 */
abstract class AbsUserAbility : AbsAbilityLifecycle() {
    /**
     * The Boolean sits inside a Result, so a failure is carried as the error rather than as false.
     */
    abstract fun isLogin(context: IAbilityContext): Result<Boolean, ErrorResult>

    abstract fun getUser(context: IAbilityContext): Result<UserAccountUser, ErrorResult>

    abstract fun getGuider(context: IAbilityContext): Result<UserAccountGuider, ErrorResult>

    abstract fun login(context: IAbilityContext, params: UserLoginParams, callback: IUserLoginEvents)

    abstract fun logout(context: IAbilityContext, callback: IUserLogoutEvents)
}
//endregion
