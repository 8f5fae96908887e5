/*
 * Wraps a navigation-bar ability that is loaded at runtime by name, and forwards each call to it
 * with a new MegaAbilityContext. Overloads that take raw strings or booleans first build a params
 * object through createInstanceOrNull, and report paramsInvalid when that yields null. If the
 * ability could not be loaded, calls report a "500" ErrorResult instead. On the forwarding path a
 * null callback is replaced by a do-nothing default, so the ability always receives one; failures
 * with a null callback go unreported. Instances come only from createInstance, which never throws.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsNavBarAbility
import com.quanoto.android.abilityidl.ability.NavBarClearConfig
import com.quanoto.android.abilityidl.ability.NavBarColor
import com.quanoto.android.abilityidl.ability.NavBarConfig
import com.quanoto.android.abilityidl.ability.NavBarImmersiveParams
import com.quanoto.android.abilityidl.ability.NavBarItemParams
import com.quanoto.android.abilityidl.ability.NavBarTheme
import com.quanoto.android.abilityidl.ability.NavBarTitle
import com.quanoto.android.abilityidl.ability.NavBarTitleImage
import com.quanoto.android.abilityidl.ability.NavBarToggleNavBarVisibilityParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

/**
 * 自定义的实现类
 */
class MegaNavBar private constructor(
    private val ability: AbsNavBarAbility?
) {

    /**
     * 展示导航栏
     */
    fun show(params: NavBarToggleNavBarVisibilityParams, callback: IMegaAbilityCallback?) {
        // Each call creates a fresh context, and none is kept on the instance. If ability is null,
        // the safe call yields null and the elvis branch sends the 500 error to the caller's
        // callback. If the callback is also null, nothing is reported.
        ability?.show(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 隐藏导航栏
     */
    fun hide(params: NavBarToggleNavBarVisibilityParams, callback: IMegaAbilityCallback?) {
        ability?.hide(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 设置导航栏标题
     */
    fun setTitle(title: String, callback: IMegaAbilityCallback?) {
        // The raw title is validated by createInstanceOrNull before the ability sees it. The outer
        // elvis tests the whole let result, so it runs for a null params object and also whenever
        // the inner chain ends in null. One such case is a null ability with a null callback,
        // where both onError calls are skipped.
        NavBarTitle.createInstanceOrNull(title)?.let { p ->
            ability?.setTitle(MegaAbilityContext.create(), p, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 设置导航栏标题
     */
    fun setTitle(params: NavBarTitle, callback: IMegaAbilityCallback?) {
        // This overload takes a NavBarTitle that is already built, so it does no params check; its
        // only failure path is a missing ability.
        ability?.setTitle(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 设置导航栏标题图标
     */
    fun setTitleImage(url: String, callback: IMegaAbilityCallback?) {
        NavBarTitleImage.createInstanceOrNull(url)?.let { p ->
            ability?.setTitleImage(MegaAbilityContext.create(), p, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 设置导航栏标题颜色
     */
    fun setTitleColor(color: String, callback: IMegaAbilityCallback?) {
        // setTitleColor and setBgColor both use NavBarColor, so the two setters accept and reject
        // the same strings.
        NavBarColor.createInstanceOrNull(color)?.let { p ->
            ability?.setTitleColor(MegaAbilityContext.create(), p, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 设置导航栏背景颜色
     */
    fun setBgColor(color: String, callback: IMegaAbilityCallback?) {
        NavBarColor.createInstanceOrNull(color)?.let { p ->
            ability?.setBgColor(MegaAbilityContext.create(), p, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 设置导航栏主题
     */
    fun setTheme(theme: String, callback: IMegaAbilityCallback?) {
        NavBarTheme.createInstanceOrNull(theme)?.let { p ->
            ability?.setTheme(MegaAbilityContext.create(), p, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 设置导航栏沉浸式
     */
    fun setImmersive(immersive: Boolean, callback: IMegaAbilityCallback?) {
        // Even a Boolean goes through createInstanceOrNull, so both failure paths exist here:
        // invalid params and a missing ability.
        NavBarImmersiveParams.createInstanceOrNull(immersive)?.let { p ->
            ability?.setImmersive(MegaAbilityContext.create(), p, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 展示状态栏
     */
    fun showStatusBar(callback: IMegaAbilityCallback?) {
        // The status-bar and back-button calls pass only the context and the callback, so a
        // missing ability is their only failure path.
        ability?.showStatusBar(MegaAbilityContext.create(), callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 隐藏状态栏
     */
    fun hideStatusBar(callback: IMegaAbilityCallback?) {
        ability?.hideStatusBar(MegaAbilityContext.create(), callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 显示返回按钮
     */
    fun showBackButton(callback: IMegaAbilityCallback?) {
        ability?.showBackButton(MegaAbilityContext.create(), callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 隐藏返回按钮
     */
    fun hideBackButton(callback: IMegaAbilityCallback?) {
        ability?.hideBackButton(MegaAbilityContext.create(), callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 清除导航栏按钮项
     */
    fun clearNavigatorItems(configSide: String, callback: IMegaAbilityCallback?) {
        // configSide is checked through NavBarClearConfig, which is a different type from the
        // NavBarConfig used by configNavigatorItems.
        NavBarClearConfig.createInstanceOrNull(configSide)?.let { p ->
            ability?.clearNavigatorItems(MegaAbilityContext.create(), p, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 配置导航栏按钮项
     */
    fun configNavigatorItems(configSide: String, items: List<NavBarItemParams>, callback: IMegaNavBarItemsClickEvents?) {
        // The callback type differs here: a null IMegaNavBarItemsClickEvents is replaced by the
        // empty MegaNavBarItemsClickEvents, not by MegaAbilityCallback. NavBarConfig is built from
        // both configSide and items.
        NavBarConfig.createInstanceOrNull(configSide, items)?.let { p ->
            ability?.configNavigatorItems(MegaAbilityContext.create(), p, callback ?: MegaNavBarItemsClickEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    companion object {
        /**
         * 创建一个实例
         */
        @JvmStatic
        fun createInstance(): MegaNavBar {
            // Any Throwable thrown while loading, including linkage errors, is caught and turned
            // into an instance with a null ability.
            return try {
                // The key "NavBar" must match the key used in getInternalAbilityErrorResult. If
                // the loaded object is not an AbsNavBarAbility, the as? cast gives null without
                // logging, and that case shows up only later as 500 errors.
                MegaNavBar(MegaNativeAbilityLoader.load("NavBar", "native") as? AbsNavBarAbility)
            }catch (e: Throwable){
                LoggingUtils.logE("MegaNavBar", "create internal ability error: ${e.message}")
                // After this fallback, each call that passes its params check reports the 500
                // error to its callback instead of crashing.
                MegaNavBar(null)
            }
        }

        /**
         * A new result is built on each failure, so getClsName is called only when an error is
         * actually reported.
         */
        private fun getInternalAbilityErrorResult() = ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("NavBar")}' exists")
    }
}
