/*
 * Holds a pop-up's layout and behaviour settings, read from a string-keyed map through deserialize
 * or created with defaults through createInstanceOrNull. Each field's initializer matches the
 * default used in the map constructor, so an empty map yields the same values as the no-argument
 * constructor. Numeric and boolean fields use an elvis fallback so they stay non-null. String mode
 * fields pass through the matching cast2Enum, and an unknown value reverts to the default mode.
 * backgroundStyle, contentBackColor and animation are the only fields that can end up null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class StdPopConfig private constructor() : Serializable {
    @JvmField var maxHeight: Double = 0.75
    @JvmField var maxWidth: Double = 1.0
    @JvmField var panEnable: Boolean = true
    /**
     * Always holds one of StdPopAndroidAttachMode's constants, because the map constructor
     * replaces unrecognised input with view.
     */
    @JvmField var attachMode: String = StdPopAndroidAttachMode.view
    /**
     * The default is spelled outterJump; the constant must be used exactly as it stands, since
     * cast2Enum matches exact strings.
     */
    @JvmField var pushType: String = StdPopIOSPushType.outterJump
    @JvmField var useViewMode: Boolean = true
    @JvmField var droidFullScreen: Boolean = true
    @JvmField var cornerRadius: Double = 16.0
    @JvmField var gravity: String = StdPopGravityMode.bottom
    @JvmField var tapEnable: Boolean = true
    @JvmField var backgroundMode: String = StdPopBackgroundMode.normal
    @JvmField var autoKeyboard: Boolean = true
    @JvmField var isOpaque: Boolean = true
    @JvmField var offset: Double = 0.0
    @JvmField var topMargin: Double = 0.0
    @JvmField var bottomMargin: Double = 0.0
    @JvmField var leftMargin: Double = 0.0
    @JvmField var rightMargin: Double = 0.0
    @JvmField var disableHorizontalPan: Boolean = false
    @JvmField var matchContent: Boolean = false
    @JvmField var showLoading: Boolean = false
    @JvmField var backgroundStyle: String? = null
    @JvmField var contentBackColor: String? = null
    @JvmField var skipPage: Boolean = false
    @JvmField var shouldShowClose: Boolean = false
    @JvmField var useH5UTFlag: Boolean = false
    @JvmField var enableSendEventToFromPage: Boolean = false
    @JvmField var enableBindingX: Boolean = false
    @JvmField var enableWindowChangeNotify: Boolean = false
    @JvmField var animation: String? = null

    constructor(data: Map<String, Any?>) : this() {
        // The default appears twice, once as the argument to MegaUtils and once after the elvis,
        // so the field keeps 0.75 even if the helper returns null. Changing a default means
        // changing both places and the field initializer.
        maxHeight = MegaUtils.getDoubleValueOrDefault(data, "maxHeight", 0.75) ?: 0.75
        maxWidth = MegaUtils.getDoubleValueOrDefault(data, "maxWidth", 1.0) ?: 1.0
        offset = MegaUtils.getDoubleValueOrDefault(data, "offset", 0.0) ?: 0.0
        topMargin = MegaUtils.getDoubleValueOrDefault(data, "topMargin", 0.0) ?: 0.0
        bottomMargin = MegaUtils.getDoubleValueOrDefault(data, "bottomMargin", 0.0) ?: 0.0
        leftMargin = MegaUtils.getDoubleValueOrDefault(data, "leftMargin", 0.0) ?: 0.0
        rightMargin = MegaUtils.getDoubleValueOrDefault(data, "rightMargin", 0.0) ?: 0.0
        panEnable = MegaUtils.getBooleanValueOrDefault(data, "panEnable", true) ?: true
        disableHorizontalPan = MegaUtils.getBooleanValueOrDefault(data, "disableHorizontalPan", false) ?: false
        matchContent = MegaUtils.getBooleanValueOrDefault(data, "matchContent", false) ?: false
        // For example, "attachMode":"window" is kept, while "dialog" makes cast2Enum return null
        // and the field becomes view.
        attachMode = StdPopAndroidAttachMode.cast2Enum(
            MegaUtils.getStringValueOrDefault(
                data,
                "attachMode",
                StdPopAndroidAttachMode.view
            )
        ) ?: StdPopAndroidAttachMode.view
        pushType =
            StdPopIOSPushType.cast2Enum(MegaUtils.getStringValueOrDefault(data, "pushType", StdPopIOSPushType.outterJump))
                ?: StdPopIOSPushType.outterJump
        useViewMode = MegaUtils.getBooleanValueOrDefault(data, "useViewMode", true) ?: true
        droidFullScreen = MegaUtils.getBooleanValueOrDefault(data, "droidFullScreen", true) ?: true
        cornerRadius = MegaUtils.getDoubleValueOrDefault(data, "cornerRadius", 16.0) ?: 16.0
        // gravity works the same way: "center" is kept, and any string other than bottom, center,
        // top, left or right becomes bottom.
        gravity =
            StdPopGravityMode.cast2Enum(MegaUtils.getStringValueOrDefault(data, "gravity", StdPopGravityMode.bottom))
                ?: StdPopGravityMode.bottom
        tapEnable = MegaUtils.getBooleanValueOrDefault(data, "tapEnable", true) ?: true
        showLoading = MegaUtils.getBooleanValueOrDefault(data, "showLoading", false) ?: false
        backgroundMode = StdPopBackgroundMode.cast2Enum(
            MegaUtils.getStringValueOrDefault(
                data,
                "backgroundMode",
                StdPopBackgroundMode.normal
            )
        ) ?: StdPopBackgroundMode.normal
        // These two values are not checked against any list of constants, so whatever string
        // MegaUtils returns, or null, is stored.
        backgroundStyle = MegaUtils.getStringValueOrDefault(data, "backgroundStyle", null)
        contentBackColor = MegaUtils.getStringValueOrDefault(data, "contentBackColor", null)
        autoKeyboard = MegaUtils.getBooleanValueOrDefault(data, "autoKeyboard", true) ?: true
        isOpaque = MegaUtils.getBooleanValueOrDefault(data, "isOpaque", true) ?: true
        skipPage = MegaUtils.getBooleanValueOrDefault(data, "skipPage", false) ?: false
        shouldShowClose = MegaUtils.getBooleanValueOrDefault(data, "shouldShowClose", false) ?: false
        useH5UTFlag = MegaUtils.getBooleanValueOrDefault(data, "useH5UTFlag", false) ?: false
        enableSendEventToFromPage =
            MegaUtils.getBooleanValueOrDefault(data, "enableSendEventToFromPage", false) ?: false
        enableBindingX = MegaUtils.getBooleanValueOrDefault(data, "enableBindingX", false) ?: false
        enableWindowChangeNotify =
            MegaUtils.getBooleanValueOrDefault(data, "enableWindowChangeNotify", false) ?: false
        // Null is passed as the default and there is no elvis, so a missing or unrecognised
        // animation leaves the field null rather than choosing one of the modes.
        animation = StdPopAnimationMode.cast2Enum(
            MegaUtils.getStringValueOrDefault(
                data,
                "animation",
                null
            )
        )
    }

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): StdPopConfig = StdPopConfig(params)

        /**
         * Returns a new instance that holds the initializer defaults and reads no map.
         */
        @JvmStatic
        fun createInstanceOrNull(): StdPopConfig = StdPopConfig()
    }
}
