/*
 * Wraps a single local image identifier string as a data class.
 */
package com.dradator.shopcore.model

data class LocalImgDataModel(var localId:String)
