/*
 * Parses screenshot options from a map. The options cover saving to the album, a size limit in KB,
 * and whether and under which path to upload. The map constructor applies the same defaults that
 * the field declarations hold.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NotNull

/**
  * 截屏输入参数
  *
*/
class PhotoTakeFromScreenParams : Serializable {
  /**
   * Stays null when the key is absent, which keeps it distinct from an explicit false.
   */
  @JvmField var saveToAlbum: Boolean? = null // 是否添加到相册
  var imageMaxSize: Int = -1 // 图片最大尺寸(单位kb)
  var uploadToOSS: Boolean = false // 是否上传阿里云oss
  var keyFilePath: String = "miaojie_app/" // 阿里上传路径: 存放图片路径
  /*数据转换到模型*/
  constructor(@NotNull data: Map<String, Any?>) {
    this.saveToAlbum = MegaUtils.getBooleanValueOrDefault(data, "saveToAlbum", null)
    this.imageMaxSize = MegaUtils.getIntValueOrDefault(data, "imageMaxSize", -1) ?: -1
    this.uploadToOSS = MegaUtils.getBooleanValueOrDefault(data, "uploadToOSS", false) ?: false
    // "miaojie_app/" serves both as the lookup default and as the fallback when the lookup returns
    // null.
    this.keyFilePath = MegaUtils.getStringValueOrDefault(data, "keyFilePath", "miaojie_app/")?: "miaojie_app/"
  }
  /*默认模型*/
  private constructor()

  companion object {
    @JvmStatic
    fun deserialize(@NotNull params: Map<String, Any>): PhotoTakeFromScreenParams {
      return PhotoTakeFromScreenParams(params)
    }

    @JvmStatic
    fun createInstanceOrNull(): PhotoTakeFromScreenParams {
      return PhotoTakeFromScreenParams()
    }
  }
}
