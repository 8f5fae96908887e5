/*
 * Passes the refresh switch for an H5 container to an H5Container ability that is loaded at
 * runtime by name. createInstance resolves the ability once and keeps null on a load error or a
 * type mismatch. enableRefresh then forwards its params along with a context from
 * MegaAbilityContext.create().
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsH5ContainerAbility
import com.quanoto.android.abilityidl.ability.H5ContainerEnableParams

import kotlin.jvm.JvmStatic

class MegaH5Container private constructor(private val ability: AbsH5ContainerAbility?) {

    companion object {

        /**
         * 创建 MegaH5Container 的实例
         */
        @JvmStatic
        fun createInstance(): MegaH5Container {
            // The as? cast yields null rather than throwing when the loaded object has another
            // type.
            return try {
                MegaH5Container(
                    MegaNativeAbilityLoader.load("H5Container", "native")
                            as? AbsH5ContainerAbility
                )
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaH5Container", "create internal ability error: ${e.message}")
                MegaH5Container(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("H5Container")}' exists"
            )
        }
    }

    /**
     * 设置是否允许刷新 h5
     *
     * @param params enableRefresh 接口需要的参数
     */
    @Suppress("FunctionName")
    fun enableRefresh(params: H5ContainerEnableParams) {
        // There is no callback here, so when ability is null the request is skipped and the caller
        // gets no sign of it.
        ability?.enableRefresh(
            MegaAbilityContext.create(),
            params
        )
    }

}
