/*
 * Alert callbacks with defaults: an error falls through to the inherited default, while cancel,
 * confirm and other-button choices, each carrying an AlertConfirmInfo, are ignored unless
 * overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.AlertConfirmInfo
import com.quanoto.android.abilityidl.ability.IAlertEvents

/**
 * 弹窗选择回调
 */
interface IMegaAlertEvents : IAlertEvents {

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    override fun onCancel(result: AlertConfirmInfo) {

    }

    override fun onConfirm(result: AlertConfirmInfo) {

    }

    override fun onOther(result: AlertConfirmInfo) {

    }

}
