/*
 * Wraps a share-panel ability that is loaded at runtime by name and forwards each call to it with
 * a new MegaAbilityContext. If loading throws, or the loaded object is not an
 * AbsSharePannelAbility, the wrapper holds null. Calls then report a "500" ErrorResult through the
 * callback, or through the returned Result for getShareKey. A null callback is replaced by an
 * empty events object before forwarding.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsSharePannelAbility
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams
import kotlin.jvm.JvmStatic

class MegaSharePannel private constructor(
  private val ability: AbsSharePannelAbility?
) {
  companion object {
    @JvmStatic
    fun createInstance(): MegaSharePannel {
      return try {
        val ability = MegaNativeAbilityLoader.load("sharePannel", "native");
        // The safe cast gives null on a type mismatch, so the wrapper is still created.
        MegaSharePannel(ability as? AbsSharePannelAbility)
      } catch (t: Throwable) {
        LoggingUtils.logE("MegaSharePannel", "create internal ability error: ${t.message}")
        // A failed load still yields a wrapper, whose calls report the internal-ability error.
        MegaSharePannel(null)
      }
    }
    
    /**
     * The message names the class the loader resolves for "sharePannel".
     */
    private fun getInternalAbilityErrorResult(): ErrorResult {
      return ErrorResult(
        "500",
        "internal ability is null, please check if the class '${
          MegaNativeAbilityLoader.getClsName("sharePannel")
        }' exists"
      )
    }
  }

  /**
   * open
   *
   * @param title Param DESC: title
   * @param url Param DESC: url
   * @param callback The event callback.
   */
  fun open(
    title: String,
    url: String,
    callback: IMegaSharePannelOpenEvents?
  ): Unit {
    // A null result here means the title or url was rejected, which falls through to the
    // paramsInvalid report.
    SharePannelOpenParams.createInstanceOrNull(
      title,
      url
    )?.let {
      // The elvis branch runs only when ability is null, because a call to an existing ability
      // returns Unit.
      this.ability?.open(
        MegaAbilityContext.create(),
        it,
        callback ?: MegaSharePannelOpenEvents()
      ) ?: callback?.onError(getInternalAbilityErrorResult())
  	  // Returning here stops the paramsInvalid error below from also firing after a valid call.
  	  return
    }
    callback?.onError(
      ErrorResult.StandardError.paramsInvalid("params invalid")
    )
  }

  /**
   * open
   *
   * @param params see classes that implement com.alibaba.ability.base.IParams
   * @param callback The event callback.
   */
  fun open(
    params: SharePannelOpenParams,
    callback: IMegaSharePannelOpenEvents?
  ): Unit {
    this.ability?.open(
      MegaAbilityContext.create(),
      params,
      callback ?: MegaSharePannelOpenEvents()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }

  /**
   * getShareKey
   *
   * @return [ALResult][com.alibaba.ability.result.Result]
   */
  fun getShareKey(
  ): Result<String, ErrorResult> {
    // Without an ability, the Result carries a null value and the internal error.
    return this.ability?.getShareKey(
      MegaAbilityContext.create()
    ) ?: Result<String, ErrorResult>(
      null,
      getInternalAbilityErrorResult()
    )
  }

  /**
   * getPlatforms
   *
   * @param callback The event callback.
   */
  fun getPlatforms(
    callback: IMegaSharePannelPlatformEvents?
  ): Unit {
    this.ability?.getPlatforms(
      MegaAbilityContext.create(),
      callback ?: MegaSharePannelPlatformEvents()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }
}
