package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IUserLoginEvents
import com.quanoto.android.abilityidl.ability.UserLoginResult

/**
 * The native form of [IUserLoginEvents]: every event has an empty default, so a caller overrides only the
 * events it handles.
 */
interface IMegaUserLoginEvents : IUserLoginEvents {
    override fun onSuccess(result: UserLoginResult) {
    }

    override fun onFail(result: UserLoginResult) {
    }

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
