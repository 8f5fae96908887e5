/*
 * Declares a source-retained annotation for uiType values. Its companion holds the two allowed
 * strings, NONE and WEEX, and cast2Enum, which turns a raw string into one of them.
 */
package com.quanoto.android.abilityidl.ability

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
public annotation class BGWeexWorkerWorkerUIType {
    
    public companion object {
        
        /**
         * 不需要显示前端UI，可以传递空
         */
        public const val NONE: kotlin.String = "NONE"
        
        public const val WEEX: kotlin.String = "WEEX"
        
        
        /**
         * 将传递进来的字符串转换成对应的枚举值，无法匹配时返回 null
         *
         * @param enumValue {kotlin.String?} 原始字符串值
         *
         * @return {kotlin.String?}
         */
        public fun cast2Enum(enumValue: kotlin.String?): kotlin.String? {
            var ret: kotlin.String? = null
            // Matching is exact and case-sensitive. Null or any other value, for example "none",
            // leaves ret null for the caller to handle.
            when (enumValue) {
                "NONE" -> {
                    ret = NONE
                }
                "WEEX" -> {
                    ret = WEEX
                }
            }
            return ret
        }
    }
}
