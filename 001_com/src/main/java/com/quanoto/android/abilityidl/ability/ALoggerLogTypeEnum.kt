package com.quanoto.android.abilityidl.ability

//region ALoggerLogTypeEnum
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
/**
 * Annotation used to mark parameters and fields as holding one of these log type strings. Source
 * retention means it has no effect at runtime.
 */
annotation class ALoggerLogTypeEnum {
    companion object {
        const val QTLog: String = "QTLog"

        const val QTException: String = "QTException"

        const val GoodLog: String = "GoodLog"

        const val Auto: String = "Auto"

        /**
         * Casts value to enum
         * @param value: value in [ALoggerLogTypeEnum].
         * @return Non-null for available value, otherwise null.
         */
        fun cast2Enum(value: String?): String? {
            // Exact, case-sensitive match against the four constants. Null or any other string
            // returns null.
            when (value) {
                Auto -> return Auto
                QTLog -> return QTLog
                QTException -> return QTException
                GoodLog -> return GoodLog
                else -> return null
            }
        }
    }
}
//endregion
