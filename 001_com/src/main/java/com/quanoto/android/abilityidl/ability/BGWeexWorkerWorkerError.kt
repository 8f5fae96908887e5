/*
 * Groups worker error code strings as constants inside a source-retained annotation, so the
 * annotation can mark strings that hold these codes without being kept at runtime.
 */
package com.quanoto.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
annotation class BGWeexWorkerWorkerError {
    companion object {
        /**
         * 实例 ID 冲突
         */
        const val INSTANCE_ID_CONFLICT: String = "INSTANCE_ID_CONFLICT"

        /**
         * Each remaining code's value equals its constant name, and unlike INSTANCE_ID_CONFLICT
         * none has a description.
         */
        const val NOT_RUNNING: String = "NOT_RUNNING"
        const val INSTANCE_NOT_FOUND: String = "INSTANCE_NOT_FOUND"
        const val UI_UNAVAILABLE: String = "UI_UNAVAILABLE"
        const val INVALID_EMBED_URL: String = "INVALID_EMBED_URL"
    }
}
