package com.quanoto.android.abilityidl.ability

//region ContainerMonitorDetectiveType
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
/**
 * What a detective call sets: the white list or the thresholds.
 */
annotation class ContainerMonitorDetectiveType {
    companion object {
        const val white: String = "white"

        const val setting: String = "setting"

        /**
         * The value itself when it is one of these (exact match), else null.
         */
        @JvmStatic
        fun cast2Enum(value: String?): String? {
            return when (value) {
                white -> white
                setting -> setting
                else -> null
            }
        }
    }
}
//endregion
