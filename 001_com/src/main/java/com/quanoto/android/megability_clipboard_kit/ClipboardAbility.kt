/*
 * Reads and writes plain text on the system clipboard through the application context, answering
 * through the ability callbacks. Both calls first reject a missing host context with an error and
 * return early.
 */
package com.quanoto.android.megability_clipboard_kit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.AbsClipboardAbility
import com.quanoto.android.abilityidl.ability.ClipboardGetParams
import com.quanoto.android.abilityidl.ability.ClipboardGetSuccessResult
import com.quanoto.android.abilityidl.ability.ClipboardSetParams
import com.quanoto.android.abilityidl.ability.IClipboardGetEvents
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 剪切板逻辑实现
 */
open class ClipboardAbility : AbsClipboardAbility() {
    /**
     * Only the first item of the primary clip is read. coerceToText turns non-text items into
     * text, and an empty clipboard yields an empty string rather than an error.
     */
    override fun get(
        context: IAbilityContext,
        params: ClipboardGetParams,
        callback: IClipboardGetEvents,
    ) {
        if (context.abilityEnv.context == null) {
            callback.onError(ErrorResult.StandardError.megaException("无法找到上下文"))
            return
        }
        val abilityContext = context.abilityEnv.context?.applicationContext
        val clipboard =
            abilityContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val text = clipboard.primaryClip?.getItemAt(0)?.coerceToText(abilityContext)?.toString() ?: ""

        callback.onSuccess(ClipboardGetSuccessResult().apply {
            result = text
        })
    }

    override fun set(
        context: IAbilityContext,
        params: ClipboardSetParams,
        callback: IAbilityCallback,
    ) {
        if (context.abilityEnv.context == null) {
            callback.onError(ErrorResult.StandardError.megaException("无法找到上下文"))
            return
        }
        val abilityContext = context.abilityEnv.context?.applicationContext
        val text = params.value
        // A null or empty value is rejected before the clipboard is touched, so the existing clip
        // stays as it was.
        if (text.isNullOrEmpty()) {
            callback.onError(ErrorResult.StandardError.megaException("value为空"))
            return
        }
        val clipboard =
            abilityContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is replaced with a single plain-text item carrying the fixed label shown.
        clipboard.setPrimaryClip(ClipData.newPlainText("MJ", text))
    }

}
