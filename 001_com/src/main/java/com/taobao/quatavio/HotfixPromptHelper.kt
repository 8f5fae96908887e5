/*
 * Offers a restart after a hotfix patch loads. init registers a patch-load callback on
 * SophixStubApplication. When it fires, showRestartDialog is posted to the main looper, so the
 * dialog runs on the main thread whichever thread calls back. The dialog appears over the top
 * activity, and only confirmation is acted on: it asks SophixManager to kill the process.
 */
package com.taobao.quatavio

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.quanoto.android.abilityidl.ability.AlertConfirmInfo
import com.quanoto.android.abilityidl.ability.AlertParams
import com.quanoto.android.abilityidl.abilitynative.IMegaAlertEvents
import com.quanoto.android.abilityidl.abilitynative.MegaAlert
import com.quanoto.android.runtime.environment.IntimeRuntime
import com.taobao.quatavio.utils.UIUtils
import com.taobao.sophix.SophixManager

object HotfixPromptHelper {

    fun init() {
        SophixStubApplication.setPatchLoadCallback {
            val handler = Handler(Looper.getMainLooper())
            handler.post(::showRestartDialog)
        }
    }

    private fun showRestartDialog() {
        val activity = IntimeRuntime.getTopActivity()
        // With no top activity, or a dead one, the prompt is skipped and not retried.
        if (activity != null && !UIUtils.isActivityDead(activity)) {
            // If AlertParams cannot be created, the method returns without showing anything.
            val alertParams = AlertParams.createInstanceOrNull() ?: return
            with(alertParams) {
                title = "发现新版本优化"
                content = "重新打开应用后即可体验最新优化"
                confirmButtonText = "立即重新打开"
                cancelButtonText = "稍后再说"
            }
            MegaAlert.createInstance().show(
                activity,
                alertParams,
                object : IMegaAlertEvents {
                    override fun onConfirm(result: AlertConfirmInfo) {
                        SophixManager.getInstance().killProcessSafely()
                    }
                }
            )
        }
    }
}
