/*
 * Builds params for configDetecivteWhite from a raw map. Each field is optional and stays null
 * when its key is absent.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

public class ContainerMonitorDetecivteWhiteParams private constructor(): Serializable {

    /**
     * type:White white 检测白名单 setting 设置检测阈值
     */
    @JvmField
    public var type: String? = null

    /**
     * 视窗像素配置
     */
    @JvmField
    public var threshold8060: ContainerMonitorThreshold? = null

    /**
     * 容器divid 白名单
     */
    @JvmField
    public var divIdWhiteList: List<String>? = null

    public constructor(data: Map<String, Any?>?) : this() {

        // The raw type string is passed through ContainerMonitorDetectiveType.cast2Enum before it
        // is stored.
        this.type = ContainerMonitorDetectiveType.cast2Enum(MegaUtils.getStringValueOrDefault(data, "type", null))
        // Key presence decides this field. A present key always constructs a
        // ContainerMonitorThreshold from whatever MegaUtils returns for it, while an absent key
        // leaves null.
        this.threshold8060 = if (data?.containsKey("threshold8060") == true) ContainerMonitorThreshold(MegaUtils.getMapValueOrDefault(data, "threshold8060")) else null
        this.divIdWhiteList = MegaUtils.getListValueOrDefault(data, "divIdWhiteList")?.map {
            // A null or non-String element fails the cast, and the exception is rethrown with the
            // type message plus its own message; for example, ["a", 1] throws on 1.
            try {
                it as String
            } catch (e: Exception) {
                throw RuntimeException("divIdWhiteList 参数类型错误，必须是 List<String> 类型！" + e.message)
            }
        }
    }

    public companion object {

        @JvmStatic
        public fun createInstanceOrNull(): ContainerMonitorDetecivteWhiteParams? {
            return ContainerMonitorDetecivteWhiteParams()
        }

        @JvmStatic
        public fun deserialize(params: Map<String, Any?>): ContainerMonitorDetecivteWhiteParams {
            return ContainerMonitorDetecivteWhiteParams(params)
        }
    }
}
