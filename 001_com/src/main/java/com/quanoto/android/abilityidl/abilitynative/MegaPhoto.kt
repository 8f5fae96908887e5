/*
 * Forwards photo requests (library, camera, screen capture, album save, image info, compression)
 * to a natively loaded photo ability. createInstance loads the ability once, and each method then
 * passes a fresh MegaAbilityContext with the params. If the caller gives no callback, an empty
 * events object is handed to the ability instead. If the ability is missing, the safe call yields
 * null and the elvis branch sends a code "500" error to the caller's callback, or drops it when
 * that callback is null too.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsPhotoAbility
import com.quanoto.android.abilityidl.ability.PhotoCompressImageParams
import com.quanoto.android.abilityidl.ability.PhotoParams
import com.quanoto.android.abilityidl.ability.PhotoRequestImageInfoParams
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumParams
import com.quanoto.android.abilityidl.ability.PhotoTakeFromScreenParams

/**
 * ability is null when loading threw or returned an object of another type, and every method
 * checks it.
 */
class MegaPhoto private constructor(private val ability: AbsPhotoAbility?) {

    fun takeFromPhotoLibrary(params: PhotoParams, callback: IMegaPhotoActionCompleteEvents?) {
        // The substituted empty events object only reaches the ability; the error branch uses the
        // caller's original callback.
        ability?.takeFromPhotoLibrary(MegaAbilityContext.create(), params, callback ?: MegaPhotoActionCompleteEvents())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun takeFromCamera(params: PhotoParams, callback: IMegaPhotoActionCompleteEvents?) {
        ability?.takeFromCamera(MegaAbilityContext.create(), params, callback ?: MegaPhotoActionCompleteEvents())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun takeFromScreen(params: PhotoTakeFromScreenParams, callback: IMegaPhotoTakeFromScreenCompeletedEvents?) {
        ability?.takeFromScreen(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaPhotoTakeFromScreenCompeletedEvents()
        ) ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun saveToAlbum(params: PhotoSaveToAlbumParams, callback: IMegaPhotoSaveToAlbumFinishEvents?) {
        ability?.saveToAlbum(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaPhotoSaveToAlbumFinishEvents()
        ) ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun requestImageInfo(source: String, callback: IMegaPhotoRequestImageInfoEvents?) {
        // createInstanceOrNull returns null for a source it rejects; this check comes before the
        // ability check, so bad input gets paramsInvalid even when no ability loaded.
        val params = PhotoRequestImageInfoParams.createInstanceOrNull(source)

        if (params != null) {
            ability?.requestImageInfo(
                MegaAbilityContext.create(),
                params,
                callback ?: MegaPhotoRequestImageInfoEvents()
            ) ?: (callback?.onError(getInternalAbilityErrorResult()))
        } else {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
        }
    }

    fun compressImage(sources: List<String>, quality: Int, callback: IMegaPhotoCompressEvents?) {
        // The source list and quality are validated together in the same way as in
        // requestImageInfo.
        val params = PhotoCompressImageParams.createInstanceOrNull(sources, quality)

        if (params != null) {
            ability?.compressImage(MegaAbilityContext.create(), params, callback ?: MegaPhotoCompressEvents())
                ?: (callback?.onError(getInternalAbilityErrorResult()))
        } else {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
        }
    }

    companion object {
        private fun getInternalAbilityErrorResult(): ErrorResult {
            // Built fresh on each call; the message names the class the loader maps to "photo".
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName(
                    "photo"
                )}' exists"
            )
        }

        @JvmStatic
        fun createInstance(): MegaPhoto {
            return try {
                // as? turns a loaded object of the wrong type into null instead of throwing.
                MegaPhoto(MegaNativeAbilityLoader.load("photo", "native") as? AbsPhotoAbility)
            } catch (err: Throwable) {
                // Any Throwable from loading is logged and swallowed, so createInstance returns a
                // wrapper whose calls report the missing ability.
                LoggingUtils.logE("MegaPhoto", "create internal ability error: ${err.message}")
                MegaPhoto(null)
            }
        }
    }
}
