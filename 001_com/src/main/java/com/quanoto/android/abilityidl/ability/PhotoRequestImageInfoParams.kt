/*
 * Holds the required image source address for an image-info request. It is built either from a raw
 * map or directly from a string.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NotNull

/**
  * 请求图片的信息参数
*/
class PhotoRequestImageInfoParams : Serializable {
  /*数据转换到模型*/
  constructor(@NotNull data: Map<String, Any?>) {
    // If the lookup returns null, construction stops with a RuntimeException, so a map-built
    // instance has a non-null source.
    this.source = MegaUtils.getStringValueOrDefault(data, "source", null)
       ?: throw RuntimeException("source 参数必传！")
  }
  /*默认模型*/
  private constructor()

  var source: String = "" // 图片资源地址

  companion object {

    @JvmStatic
    fun deserialize(@NotNull params: Map<String, Any>): PhotoRequestImageInfoParams {
      return PhotoRequestImageInfoParams(params)
    }

    @JvmStatic
    fun createInstanceOrNull(source: String): PhotoRequestImageInfoParams {
      return PhotoRequestImageInfoParams().apply {
        this.source = source
      }
    }
  }
}
