/*
 * Declares a source-only annotation for code-type strings together with their allowed values;
 * cast2Enum maps any input to one of those constants or to null.
 */
package com.quanoto.android.abilityidl.ability

import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.TYPE
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

/**
 * SOURCE retention means the annotation does not survive compilation, so nothing checks annotated
 * values at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    VALUE_PARAMETER,
    FIELD,
    FUNCTION,
    CLASS,
    TYPE
)
annotation class ScanMaxScanCodeType {

    companion object{
        /**
         * 扫描所有码
         */
        const val all: String = "all"
        /**
         * 扫描二维码
         */
        const val qrCode: String = "qrCode"
        /**
         * 扫描条形码
         */
        const val barCode: String = "barCode"


        /**
         * Matching is exact and case-sensitive: "qrCode" returns qrCode, while "QRCODE", null or
         * any unlisted string returns null.
         */
        fun cast2Enum(enumObj: String?): String? {
            when (enumObj) {
                all ->
                    return all
                qrCode ->
                    return qrCode
                barCode ->
                    return barCode
            }

            return null
        }
    }
}
