/*
 * Stores white-screen detection settings in key-value storage and publishes front-end render
 * results as an event. configDetecivteWhite fills in defaults and writes each setting as a string
 * under bizID. renderFinish publishes the reported status on the screen_render_time topic. Both
 * return a Result with neither value nor error.
 */
package com.quanoto.android.megability_container_monitor_kit

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.google.gson.Gson
import com.quanoto.android.abilityidl.ability.AbsContainerMonitorAbility
import com.quanoto.android.abilityidl.ability.ContainerMonitorContainerParams
import com.quanoto.android.abilityidl.ability.ContainerMonitorDetecivteWhiteParams
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage
import com.quanoto.scaffold.event.EventHub

class ContainerMonitorAbility : AbsContainerMonitorAbility() {


    /**
     * Namespace under which all four detection settings are written; readers must use the same id
     * to find them.
     */
    val bizID: String = "white_screen_detector"

    /**
     * 配置白屏检测
     */
    override fun configDetecivteWhite(
        context: IAbilityContext,
        params: ContainerMonitorDetecivteWhiteParams,
    ): Result<Any?, ErrorResult> {
        // Missing fields fall back to type "8060", ratios 80 and 60, and an empty white list, so
        // no key is skipped for lack of input.
        val type: String = params.type ?: "8060"
        val thresholdWidth: Int = params.threshold8060?.widthRatio ?: 80
        val thresholdHeight: Int = params.threshold8060?.heightRatio ?: 60
        val whiteList: List<String> = params.divIdWhiteList ?: emptyList()

        MegaKVStorage.createInstance().setItem(bizID, "type", type)

        MegaKVStorage.createInstance().setItem(bizID, "thresholdWidth", thresholdWidth.toString())

        MegaKVStorage.createInstance().setItem(bizID, "thresholdHeight", thresholdHeight.toString())

        try {
            // The white list is stored as a JSON array string, e.g. ["a","b"]. A failure here is
            // only printed, and the three keys above stay written.
            MegaKVStorage.createInstance().setItem(bizID, "whiteList", Gson().toJson(whiteList))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result(null,null)
    }

    /**
     * 前端白屏检测上报
     */
    override fun renderFinish(
        context: IAbilityContext,
         params: ContainerMonitorContainerParams
    ): Result<Any?, ErrorResult> {
        // 从业务方获取到前端上报的 成功/失败 状态
        val success = params.succuss
        val needNativeDetectiveEmpty = params.needNativeDetectiveEmpty
        // The timestamp is taken on the native side when this call arrives, not sent by the front
        // end.
        val frontEndTime = System.currentTimeMillis()
        EventHub.publish(
            "screen_render_time",
            mapOf(
                "success" to success,
                "needNativeDetectiveEmpty" to needNativeDetectiveEmpty,
                "frontEndTime" to frontEndTime
            )
        )

        return Result(null, null)
    }
}
