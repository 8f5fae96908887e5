package com.quanoto.android.abilityidl.abilitynative

import android.app.Activity
import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsStdPopAbility
import com.quanoto.android.abilityidl.ability.StdPopChangeSizeParams
import com.quanoto.android.abilityidl.ability.StdPopCloseParams
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback
import kotlin.jvm.JvmStatic

class MegaStdPop private constructor(
  private val ability: AbsStdPopAbility?
) {
  companion object {
    @JvmStatic
    fun createInstance(): MegaStdPop {
      // Any Throwable from loading is caught and logged, and the instance is built with a null
      // ability. Every method then reports the "500" error through its callback rather than
      // throwing. A loaded object that is not an AbsStdPopAbility ends the same way.
      return try {
        val ability = MegaNativeAbilityLoader.load("stdPop", "native");
        MegaStdPop(ability as? AbsStdPopAbility)
      } catch (t: Throwable) {
        LoggingUtils.logE("MegaStdPop", "create internal ability error: ${t.message}")
        MegaStdPop(null)
      }
    }
    
    /**
     * The message names the class the loader looks for under "stdPop", pointing at what failed to
     * load.
     */
    private fun getInternalAbilityErrorResult(): ErrorResult {
      return ErrorResult(
        "500",
        "internal ability is null, please check if the class '${
          MegaNativeAbilityLoader.getClsName("stdPop")
        }' exists"
      )
    }
  }

  /**
   * show
   * 打开Pop
   * @param url Param DESC: 容器地址
   * @param popId Param DESC: Pop ID。内存中保证唯一。
   * @param callback The event callback.
   */
  fun show(
    url: String,
    popId: String,
    callback: IMegaStdPopEvents?
  ): Unit {
    // createInstanceOrNull yields null when url and popId do not form valid params. That case
    // falls through to the paramsInvalid error below.
    StdPopURLPopParams.createInstanceOrNull(
      url,
      popId
    )?.let {
      // A null callback is replaced by an empty MegaStdPopEvents so the ability always gets one.
      // Errors from a missing ability then reach no caller.
      this.ability?.show(
        MegaAbilityContext.create(),
        it,
        callback ?: MegaStdPopEvents()
      ) ?: callback?.onError(getInternalAbilityErrorResult())
  	  // Without this return, a dispatched call would also report paramsInvalid.
  	  return
    }
    callback?.onError(
      ErrorResult.StandardError.paramsInvalid("params invalid")
    )
  }

  /**
   * show
   * 打开Pop
   * @param params , 支持透传自定义字段. see class [StdPopURLPopParams]
   * @param callback The event callback.
   */
  fun show(
    params: StdPopURLPopParams,
    callback: IMegaStdPopEvents?
  ): Unit {
    // This overload does no validation of its own. params go to the ability as given.
    this.ability?.show(
      MegaAbilityContext.create(),
      params,
      callback ?: MegaStdPopEvents()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }

  /**
   * showWeex2
   * 打开一个weex2类型的pop
   * @param url Param DESC: 容器地址
   * @param popId Param DESC: Pop ID。内存中保证唯一。
   * @param callback The event callback.
   */
  fun showWeex2(
    url: String,
    popId: String,
    callback: IMegaStdPopEvents?
  ): Unit {
    StdPopURLPopParams.createInstanceOrNull(
      url,
      popId
    )?.let {
      this.ability?.showWeex2(
        MegaAbilityContext.create(),
        it,
        callback ?: MegaStdPopEvents()
      ) ?: callback?.onError(getInternalAbilityErrorResult())
  	  return
    }
    callback?.onError(
      ErrorResult.StandardError.paramsInvalid("params invalid")
    )
  }

  /**
   * showWeex2
   * 打开一个weex2类型的pop
   * @param params Param DESC: see class [StdPopURLPopParams]
   * @param callback The event callback.
   */
  fun showWeex2(
    params: StdPopURLPopParams,
    callback: IMegaStdPopEvents?
  ): Unit {
    this.ability?.showWeex2(
      MegaAbilityContext.create(),
      params,
      callback ?: MegaStdPopEvents()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }

  /**
   * showNative
   * native pop箱子
   * @param activity Current Activity.
   * @param url Param DESC: 容器地址
   * @param popId Param DESC: Pop ID。内存中保证唯一。
   * @param callback The event callback.
   */
  fun showNative(
    activity: Activity,
    url: String,
    popId: String,
    callback: IMegaStdPopEvents?
  ): Unit {
    StdPopURLPopParams.createInstanceOrNull(
      url,
      popId
    )?.let {
      // Native and H5 pops, and changeSize, build their context from the given Activity. show,
      // showWeex2 and close use a context with no Activity.
      this.ability?.showNative(
        MegaAbilityContext.create(activity),
        it,
        callback ?: MegaStdPopEvents()
      ) ?: callback?.onError(getInternalAbilityErrorResult())
  	  return
    }
    callback?.onError(
      ErrorResult.StandardError.paramsInvalid("params invalid")
    )
  }

  /**
   * showNative
   * native pop箱子
   * @param activity Current Activity.
   * @param params Param DESC: see class [StdPopURLPopParams]
   * @param callback The event callback.
   */
  fun showNative(
    activity: Activity,
    params: StdPopURLPopParams,
    callback: IMegaStdPopEvents?
  ): Unit {
    this.ability?.showNative(
      MegaAbilityContext.create(activity),
      params,
      callback ?: MegaStdPopEvents()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }

  /**
   * showH5
   * h5 pop箱子
   * @param activity Current Activity.
   * @param url Param DESC: 容器地址
   * @param popId Param DESC: Pop ID。内存中保证唯一。
   * @param callback The event callback.
   */
  fun showH5(
    activity: Activity,
    url: String,
    popId: String,
    callback: IMegaStdPopEvents?
  ): Unit {
    StdPopURLPopParams.createInstanceOrNull(
      url,
      popId
    )?.let {
      this.ability?.showH5(
        MegaAbilityContext.create(activity),
        it,
        callback ?: MegaStdPopEvents()
      ) ?: callback?.onError(getInternalAbilityErrorResult())
  	  return
    }
    callback?.onError(
      ErrorResult.StandardError.paramsInvalid("params invalid")
    )
  }

  /**
   * showH5
   * h5 pop箱子
   * @param activity Current Activity.
   * @param params Param DESC: see class [StdPopURLPopParams]
   * @param callback The event callback.
   */
  fun showH5(
    activity: Activity,
    params: StdPopURLPopParams,
    callback: IMegaStdPopEvents?
  ): Unit {
    this.ability?.showH5(
      MegaAbilityContext.create(activity),
      params,
      callback ?: MegaStdPopEvents()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }

  /**
   * changeSize
   * 改变pop大小
   * @param activity Current Activity.
   * @param params Param DESC: 参数
   * @param callback The event callback.
   */
  fun changeSize(
    activity: Activity,
    params: StdPopChangeSizeParams,
    callback: IMegaAbilityCallback?
  ): Unit {
    // changeSize and close take the generic callback type, so their default is MegaAbilityCallback
    // rather than MegaStdPopEvents.
    this.ability?.changeSize(
      MegaAbilityContext.create(activity),
      params,
      callback ?: MegaAbilityCallback()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }

  /**
   * close
   * 关闭当前Fragment
   * @param popId Param DESC: 根据[show]传递的值进行关闭
   * @param callback The event callback.
   */
  fun close(
    popId: String,
    callback: IMegaAbilityCallback?
  ): Unit {
    // Only popId is validated here. A null result gives paramsInvalid.
    StdPopCloseParams.createInstanceOrNull(
      popId
    )?.let {
      this.ability?.close(
        MegaAbilityContext.create(),
        it,
        callback ?: MegaAbilityCallback()
      ) ?: callback?.onError(getInternalAbilityErrorResult())
  	  return
    }
    callback?.onError(
      ErrorResult.StandardError.paramsInvalid("params invalid")
    )
  }

  /**
   * close
   * 关闭当前Fragment
   * @param params Param DESC: see class [StdPopCloseParams]
   * @param callback The event callback.
   */
  fun close(
    params: StdPopCloseParams,
    callback: IMegaAbilityCallback?
  ): Unit {
    this.ability?.close(
      MegaAbilityContext.create(),
      params,
      callback ?: MegaAbilityCallback()
    ) ?: callback?.onError(getInternalAbilityErrorResult())
  }
}
