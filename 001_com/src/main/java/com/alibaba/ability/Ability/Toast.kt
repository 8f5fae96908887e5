/*
 * Shows and hides platform toasts for the ability calls. lastToast lives in the companion, so it
 * is shared by every Toast instance: show replaces it and hide cancels whatever the last show left
 * there.
 */
package com.alibaba.ability.Ability

import android.content.Context
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

/**
 * 文件描述：toast的实现，用平台Toast显示
 *
 * show reads "message" (required) and "duration" in milliseconds (long above 2000 ms); hide
 * cancels the toast last shown.
 */
public class Toast : ToastAbility() {

    override fun show(context: IAbilityContext, params: Map<String, Any>): ExecuteResult {
        val message = MegaUtils.getStringValue(params, "message", "")
        // A missing env or context returns "500" before the message is checked, so an empty
        // message without a context gives "500", not "400".
        val ctx: Context = context.env?.context ?: return ErrorResult("500", "no context")
        if (message.isNullOrEmpty()) {
            return ErrorResult("400", "message is empty")
        }
        // For example, duration 3000 gives LENGTH_LONG, while 2000 or a missing value gives
        // LENGTH_SHORT.
        val duration = MegaUtils.getIntValue(params, "duration", 0) ?: 0
        val toast = android.widget.Toast.makeText(
            ctx, message,
            if (duration > 2000) android.widget.Toast.LENGTH_LONG else android.widget.Toast.LENGTH_SHORT
        )
        // The previous toast is cancelled first, so the new one shows at once instead of waiting
        // behind it.
        lastToast?.cancel()
        lastToast = toast
        toast.show()
        return FinishResult(null)
    }

    override fun hide(context: IAbilityContext, params: Map<String, Any>): ExecuteResult {
        lastToast?.cancel()
        lastToast = null
        return FinishResult(null)
    }

    private companion object {
        var lastToast: android.widget.Toast? = null
    }
}
