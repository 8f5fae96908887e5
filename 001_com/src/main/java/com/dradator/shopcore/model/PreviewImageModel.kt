/*
 * Holds preview URLs and the current one; curIndex gives its position, -1 if absent.
 */
package com.dradator.shopcore.model

data class PreviewImageModel(val current: String, val urls: ArrayList<String>){
    val curIndex: Int get() = urls?.indexOf(current?:"") ?: 0
}
