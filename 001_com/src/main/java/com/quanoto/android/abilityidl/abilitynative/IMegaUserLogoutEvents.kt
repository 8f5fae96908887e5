package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IUserLogoutEvents
import com.quanoto.android.abilityidl.ability.UserCommonResult

/**
 * The native form of [IUserLogoutEvents]: every event has an empty default, so a caller overrides only the
 * events it handles.
 */
interface IMegaUserLogoutEvents : IUserLogoutEvents {
    override fun onSuccess(result: UserCommonResult) {
    }

    override fun onFail(result: UserCommonResult) {
    }

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
