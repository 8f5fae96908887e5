/*
 * Declares the calls that change the page's navigation bar, status bar and back button. Every call
 * is asynchronous and returns nothing. All of them except configNavigatorItems report through a
 * plain IAbilityCallback, and configNavigatorItems alone uses INavBarItemsClickEvents. Several
 * calls share params types, so editing one of those types changes more than one call.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "NavBar" ability: the typed calls its implementation answers.
 */
abstract class AbsNavBarAbility : AbsAbilityLifecycle() {
    /**
     * show and hide take the same NavBarToggleNavBarVisibilityParams, so the choice of method, not
     * the params type, separates the two directions.
     */
    abstract fun show(context: IAbilityContext, params: NavBarToggleNavBarVisibilityParams, callback: IAbilityCallback)

    abstract fun hide(context: IAbilityContext, params: NavBarToggleNavBarVisibilityParams, callback: IAbilityCallback)

    abstract fun setTitle(context: IAbilityContext, params: NavBarTitle, callback: IAbilityCallback)

    abstract fun setTitleImage(context: IAbilityContext, params: NavBarTitleImage, callback: IAbilityCallback)

    /**
     * setTitleColor and setBgColor both take NavBarColor; the method chosen decides which part of
     * the bar the colour is meant for.
     */
    abstract fun setTitleColor(context: IAbilityContext, params: NavBarColor, callback: IAbilityCallback)

    abstract fun setBgColor(context: IAbilityContext, params: NavBarColor, callback: IAbilityCallback)

    abstract fun setTheme(context: IAbilityContext, params: NavBarTheme, callback: IAbilityCallback)

    abstract fun setImmersive(context: IAbilityContext, params: NavBarImmersiveParams, callback: IAbilityCallback)

    /**
     * The status-bar and back-button toggles take no params; each is split into a separate show
     * method and hide method.
     */
    abstract fun showStatusBar(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun hideStatusBar(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun showBackButton(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun hideBackButton(context: IAbilityContext, callback: IAbilityCallback)

    /**
     * Takes NavBarClearConfig, a separate type from the NavBarConfig that configNavigatorItems
     * takes.
     */
    abstract fun clearNavigatorItems(context: IAbilityContext, params: NavBarClearConfig, callback: IAbilityCallback)

    /**
     * Puts buttons on one side of the bar; taps come back through callback.
     */
    abstract fun configNavigatorItems(context: IAbilityContext, params: NavBarConfig, callback: INavBarItemsClickEvents)
}
//endregion
