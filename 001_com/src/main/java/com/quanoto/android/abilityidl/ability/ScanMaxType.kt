/*
 * Declares the two string values for a max scan type, and a check that turns arbitrary input into
 * one of them or null.
 */
package com.quanoto.android.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * max扫码类型
 *
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class ScanMaxType {

    companion object {
        
        const val scan = "scan"
        
        const val picSearch = "picSearch"
        
    
    /**
     * Matches the whole string exactly, so "scan" returns scan, "picSearch" returns picSearch, and
     * any other string or null returns null.
     */
    fun cast2Enum(value: String?): String? {
        return when (value) {
            // 扫码
            "scan" -> ScanMaxType.scan
            // 相册搜图
            "picSearch" -> ScanMaxType.picSearch
            else -> null
        }
    }
}
    
}
