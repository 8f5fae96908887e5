/*
 * Exposes the upload ability, which is looked up by name when an instance is created, as a small
 * facade for starting and cancelling uploads. createInstance resolves the ability once and stores
 * it, possibly as null. Each later call either forwards to that ability with a fresh
 * MegaAbilityContext or, if it is null, reports a code-500 error through the caller's callback. A
 * null callback is replaced by an internal events object, so the ability always receives one.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.quanoto.android.abilityidl.ability.AbsUploadServiceAbility
import com.quanoto.android.abilityidl.ability.UploadServiceUploaderParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

import kotlin.jvm.JvmStatic

class MegaUploadService private constructor(private val ability: AbsUploadServiceAbility?) {

    @Throws(ClientException::class, ServiceException::class)
    fun upload(path: String, bizCode: String, callback: IMegaUploadServiceUploaderEvents?) {
        // Builds params from the raw path and bizCode. A null result never reaches the ability;
        // the elvis branch reports paramsInvalid through the callback instead.
        UploadServiceUploaderParams.createInstanceOrNull(path, bizCode)?.let {
            if (ability == null) {
                callback?.onError(getInternalAbilityErrorResult())
            } else {
                ability.upload(MegaAbilityContext.create(), it, callback ?: MegaUploadServiceUploaderEvents())
            }
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    @Throws(ClientException::class, ServiceException::class)
    fun upload(params: UploadServiceUploaderParams, callback: IMegaUploadServiceUploaderEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
        } else {
            // This overload skips param creation and validation, so the given params go straight
            // to the ability.
            ability.upload(MegaAbilityContext.create(), params, callback ?: MegaUploadServiceUploaderEvents())
        }
    }

    fun cancel(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
        } else {
            ability.cancel(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaUploadService {
            var inst: AbsUploadServiceAbility? = null
            try {
                // The as? cast turns a loaded object of another type into null instead of
                // throwing. A wrong class and a failed load both leave the ability null.
                inst = MegaNativeAbilityLoader.load("UploadService", "native") as? AbsUploadServiceAbility
            } catch (e:Throwable) {
                LoggingUtils.logE("MegaUploadService", "create internal ability error: ${e.message}")
            }
            return MegaUploadService(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("UploadService")}' exists"
            )
    }
}
