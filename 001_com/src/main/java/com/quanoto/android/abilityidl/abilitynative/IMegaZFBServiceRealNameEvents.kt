package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IZFBServiceRealNameEvents
import com.quanoto.android.abilityidl.ability.ZFBServiceRealNameInfo
import com.quanoto.android.abilityidl.ability.ZFBServiceFailInfo

/**
 * The native form of [IZFBServiceRealNameEvents]: every event has an empty default, so a caller overrides only the
 * events it handles.
 */
interface IMegaZFBServiceRealNameEvents : IZFBServiceRealNameEvents {
    override fun onSuccess(result: ZFBServiceRealNameInfo) {
    }

    override fun onFail(result: ZFBServiceFailInfo) {
    }

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
