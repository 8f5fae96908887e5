/*
 * Forwards container monitoring signals to a ContainerMonitor ability that is loaded at runtime by
 * name. createInstance loads the ability once and stores null if loading throws or yields another
 * type. renderFinish and configDetecivteWhite then pass their parameters along with a context from
 * MegaAbilityContext.create(). Neither method takes a callback, so when the ability is null the
 * call is dropped without any report.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsContainerMonitorAbility
import com.quanoto.android.abilityidl.ability.ContainerMonitorContainerParams
import com.quanoto.android.abilityidl.ability.ContainerMonitorDetecivteWhiteParams

import kotlin.jvm.JvmStatic

class MegaContainerMonitor private constructor(private val ability: AbsContainerMonitorAbility?) {

    companion object {

        /**
         * 创建 MegaContainerMonitor 的实例
         */
        @JvmStatic
        fun createInstance(): MegaContainerMonitor {
            // Throwables from loading are logged under the "MegaContainerMonitor" tag and
            // swallowed, which gives an instance with a null ability.
            return try {
                MegaContainerMonitor(
                    MegaNativeAbilityLoader.load("ContainerMonitor", "native")
                            as? AbsContainerMonitorAbility
                )
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaContainerMonitor", "create internal ability error: ${e.message}")
                MegaContainerMonitor(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("ContainerMonitor")}' exists"
            )
        }
    }

    /**
     * 渲染结束信号
     *
     * @param params renderFinish 接口需要的参数
     */
    @Suppress("FunctionName")
    fun renderFinish(params: ContainerMonitorContainerParams) {
        // The safe call skips the signal when ability is null, and there is no return value for
        // the caller to check.
        ability?.renderFinish(
            MegaAbilityContext.create(),
            params
        )
    }

    /**
     * 配置检测白名单
     *
     * @param params configDetecivteWhite 接口需要的参数
     */
    @Suppress("FunctionName")
    fun configDetecivteWhite(params: ContainerMonitorDetecivteWhiteParams) {
        ability?.configDetecivteWhite(
            MegaAbilityContext.create(),
            params
        )
    }

}
