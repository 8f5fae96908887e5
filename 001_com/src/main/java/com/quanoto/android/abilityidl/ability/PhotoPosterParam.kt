/*
 * Holds one watermark image, given as base64 text, that is read from a map that may be absent.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NotNull

class PhotoPosterParam : Serializable {
  /*数据转换到模型*/
  constructor(data: Map<String, Any?>?) {
    this.imgContent = MegaUtils.getStringValueOrDefault(data, "imgContent", null)
  }
  /*默认模型*/
  private constructor()

  var imgContent: String? = null // 水印图片的base64

  companion object {
    @JvmStatic
    fun deserialize(@NotNull params: Map<String, Any>): PhotoPosterParam {
      return PhotoPosterParam(params)
    }

    @JvmStatic
    fun createInstanceOrNull(): PhotoPosterParam {
      return PhotoPosterParam()
    }
  }
}
