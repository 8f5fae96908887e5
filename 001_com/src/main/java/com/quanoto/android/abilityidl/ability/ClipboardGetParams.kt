/*
 * Builds typed params for the clipboard get API from a raw map. Each pattern name is checked
 * against ClipboardDetectionPatterns, and the mode is normalized to AND or OR.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

public class ClipboardGetParams private constructor(): Serializable {

    /**
     * iOS剪切板内容监控的高级设置：定义哪几个类别的数据识别结果相同时，才更新检查结果（仅在检查模式为AND时生效）
     */
    @JvmField
    public var iOSDetectionPatternsMode: String = "AND"

    /**
     * 检查模式中想要特别检查的类别
     */
    @JvmField
    public var iOSDetectionPatterns: List<String?>? = null

    public constructor(data: Map<String, Any?>?) : this() {

        // Any element that is not a String or not a known pattern name aborts construction; for
        // example, ["LINK", 5] throws on 5. A null list leaves the field null.
        this.iOSDetectionPatterns = MegaUtils.getListValueOrDefault(data, "iOSDetectionPatterns")?.map {
            ClipboardDetectionPatterns.cast2Enum(it as? String) ?: throw RuntimeException("iOSDetectionPatterns 参数类型错误，必须是 List<ClipboardDetectionPatterns> 类型！")
        }

        // An unknown mode string such as XOR falls back to AND instead of failing.
        this.iOSDetectionPatternsMode = ClipboardDetectionPatternsMode.cast2Enum(MegaUtils.getStringValueOrDefault(data, "iOSDetectionPatternsMode", "AND")) ?: "AND"
    }

    public companion object {

        @JvmStatic
        public fun createInstanceOrNull(): ClipboardGetParams? {
            return ClipboardGetParams()
        }

        @JvmStatic
        public fun deserialize(params: Map<String, Any?>): ClipboardGetParams {
            return ClipboardGetParams(params)
        }
    }
}
