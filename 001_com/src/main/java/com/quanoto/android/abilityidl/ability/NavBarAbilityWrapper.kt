/*
 * Dispatches the NavBar ability's API names. Most branches build a typed parameter object from the
 * map and return any throw at once as paramsInvalid. They then call the implementation with the
 * caller's callback wrapped in DefaultAbilityCallback and return null. Four calls on the status
 * bar and the back button take no parameters. configNavigatorItems instead passes a listener that
 * forwards each button click as an ongoing result, so that call keeps reporting after it returns.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * Answers the "NavBar" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class NavBarAbilityWrapper(impl: AbsNavBarAbility) : AbsAbilityWrapper<AbsNavBarAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                // show and hide share this parameter type, in which animated is optional, so an
                // empty map still builds.
                val typedParams = try {
                    NavBarToggleNavBarVisibilityParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "hide" -> {
                val typedParams = try {
                    NavBarToggleNavBarVisibilityParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.hide(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setTitle" -> {
                val typedParams = try {
                    // NavBarTitle throws when title is missing, and that throw becomes
                    // paramsInvalid here.
                    NavBarTitle(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setTitle(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setTitleImage" -> {
                val typedParams = try {
                    NavBarTitleImage(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setTitleImage(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setTitleColor" -> {
                val typedParams = try {
                    // setTitleColor and setBgColor both read the required color key, and the
                    // string is passed on without a format check.
                    NavBarColor(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setTitleColor(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setBgColor" -> {
                val typedParams = try {
                    NavBarColor(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setBgColor(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setTheme" -> {
                val typedParams = try {
                    // theme is required, but its value is not compared with any list of themes
                    // here.
                    NavBarTheme(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setTheme(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setImmersive" -> {
                val typedParams = try {
                    // immersive is required as a Boolean, so a missing key fails here instead of
                    // defaulting to false.
                    NavBarImmersiveParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setImmersive(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "showStatusBar" -> {
                // The four calls from here to hideBackButton read nothing from params.
                abilityImpl.showStatusBar(context, DefaultAbilityCallback(callback))
                return null
            }
            "hideStatusBar" -> {
                abilityImpl.hideStatusBar(context, DefaultAbilityCallback(callback))
                return null
            }
            "showBackButton" -> {
                abilityImpl.showBackButton(context, DefaultAbilityCallback(callback))
                return null
            }
            "hideBackButton" -> {
                abilityImpl.hideBackButton(context, DefaultAbilityCallback(callback))
                return null
            }
            "clearNavigatorItems" -> {
                val typedParams = try {
                    // configSide is required, but its value is not checked against left or right
                    // here.
                    NavBarClearConfig(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.clearNavigatorItems(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "configNavigatorItems" -> {
                val typedParams = try {
                    // While this builds, map entries in items become NavBarItemParams and all
                    // other entries are dropped.
                    NavBarConfig(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.configNavigatorItems(context, typedParams, object : INavBarItemsClickEvents {
                    override fun onClick(result: NavBarItemParams) {
                        // Clicks go through ongoingCallback, so several clicks can be delivered on
                        // the same call. Only onError uses errorCallback.
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onClick"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
        }
        // Reached only for an unknown API name.
        return null
    }
}
