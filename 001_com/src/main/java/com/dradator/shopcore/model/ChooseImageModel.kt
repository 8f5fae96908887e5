/*
 * Carries image-picking options: a count plus size and source type arrays, compared by their
 * contents.
 */
package com.dradator.shopcore.model

data class ChooseImageModel(var count:Int, var sizeType:Array<String>, var sourceType:Array<String>){

    /**
     * Overridden because data-class equality compares arrays by reference; contentEquals compares
     * their elements instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChooseImageModel

        if (count != other.count) return false
        if (!sizeType.contentEquals(other.sizeType)) return false
        if (!sourceType.contentEquals(other.sourceType)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = count
        // contentHashCode makes equal arrays hash alike, so hashCode stays consistent with equals.
        result = 31 * result + sizeType.contentHashCode()
        result = 31 * result + sourceType.contentHashCode()
        return result
    }
}
