/*
 * Wraps an image-browser ability loaded under the key "ImageBrowser" with the "native" type,
 * falling back to a null ability when loading fails or the cast does not match. show builds or
 * accepts ImageBrowserImagesParams and forwards them with a fresh context. Errors go to the
 * caller's callback, or to none if it is null. hide takes no callback, so it does nothing when the
 * ability is missing.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsImageBrowserAbility
import com.quanoto.android.abilityidl.ability.ImageBrowserImagesParams

import kotlin.jvm.JvmStatic

class MegaImageBrowser private constructor(
    private val ability: AbsImageBrowserAbility?,
) {
    companion object {
        @JvmStatic
        fun createInstance() = try {
            // The key is "ImageBrowser", capitalized unlike the other wrappers' keys, and the same
            // string is used for the class-name lookup in the error message.
            MegaImageBrowser(MegaNativeAbilityLoader.load("ImageBrowser", "native") as? AbsImageBrowserAbility)
        } catch (e: Throwable) {
            LoggingUtils.logE("MegaImageBrowser", "create internal ability error: ${e.message}")
            MegaImageBrowser(null)
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("ImageBrowser")}' exists")
        }
    }

    fun show(pics: List<String>, callback: IMegaImageBrowserEvent?) {
        // The picture list is checked by createInstanceOrNull before the ability check, so invalid
        // input reports paramsInvalid even when the ability is absent.
        val params = ImageBrowserImagesParams.createInstanceOrNull(pics)
        if (params == null) {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
            return
        }
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.show(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaImageBrowserEvent()
        )
    }

    fun show(params: ImageBrowserImagesParams, callback: IMegaImageBrowserEvent?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.show(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaImageBrowserEvent()
        )
    }

    /**
     * hide has no callback and no params; a missing ability makes it return without any report.
     */
    fun hide() {
        if (ability == null) {
            return
        }
        ability.hide(
            MegaAbilityContext.create()
        )
    }
}
