package com.quanoto.android.abilityidl.ability

//region MallStepCounterActivityState
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
/**
 * The state of a step-counting activity.
 */
annotation class MallStepCounterActivityState {
    companion object {
        const val running: String = "running"

        const val paused: String = "paused"

        const val stopped: String = "stopped"

        /**
         * The value itself when it is one of these (exact match), else null.
         */
        @JvmStatic
        fun cast2Enum(value: String?): String? {
            return when (value) {
                running -> running
                paused -> paused
                stopped -> stopped
                else -> null
            }
        }
    }
}
//endregion
