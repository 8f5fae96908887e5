package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IZFBServiceSignEvents
import com.quanoto.android.abilityidl.ability.ZFBServiceSignInfo
import com.quanoto.android.abilityidl.ability.ZFBServiceFailInfo

/**
 * The native form of [IZFBServiceSignEvents]: every event has an empty default, so a caller overrides only the
 * events it handles.
 */
interface IMegaZFBServiceSignEvents : IZFBServiceSignEvents {
    override fun onSuccess(result: ZFBServiceSignInfo) {
    }

    override fun onFail(result: ZFBServiceFailInfo) {
    }

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
