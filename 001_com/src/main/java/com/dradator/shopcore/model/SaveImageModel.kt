/*
 * Wraps the single URL of an image to be saved.
 */
package com.dradator.shopcore.model

data class SaveImageModel(var url:String)
