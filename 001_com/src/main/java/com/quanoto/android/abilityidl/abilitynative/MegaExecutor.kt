/*
 * Loads an Executor ability at runtime by name and holds it for this wrapper. createInstance
 * stores null when the loader throws or returns something that is not an AbsExecutorAbility, and
 * in the throwing case it logs the error's message.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsExecutorAbility

import kotlin.jvm.JvmStatic

class MegaExecutor private constructor(private val ability: AbsExecutorAbility?) {

    companion object {

        /**
         * 创建 MegaExecutor 的实例
         */
        @JvmStatic
        fun createInstance(): MegaExecutor {
            return try {
                MegaExecutor(
                    MegaNativeAbilityLoader.load("Executor", "native")
                            as? AbsExecutorAbility
                )
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaExecutor", "create internal ability error: ${e.message}")
                MegaExecutor(null)
            }
        }

        /**
         * The error carries code "500" and names the class the loader expects for "Executor".
         */
        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("Executor")}' exists"
            )
        }
    }

}
