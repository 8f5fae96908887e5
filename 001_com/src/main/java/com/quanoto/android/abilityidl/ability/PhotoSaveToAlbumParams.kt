/*
 * Parses a save-to-album request into a list of file path strings and an optional list of
 * watermark entries. Each watermark entry becomes a PhotoPosterParam. A missing key leaves the
 * matching list null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NotNull

/**
  * 保存到相册参数
  *
*/
class PhotoSaveToAlbumParams : Serializable {
  @JvmField var sources: List<String>? = null // 必填 图片/视频文件路径
  var posters: List<PhotoPosterParam>? = null // 需要显示的水印列表
  /*数据转换到模型*/
  constructor(@NotNull data: Map<String, Any?>) {
    // Any element that is not a String, null included, makes the cast throw. For example,
    // ["a.jpg", 5] fails and is rethrown as a RuntimeException that carries the cast error text.
    this.sources = MegaUtils.getListValueOrDefault(data, "sources")?.let {
      try {
         it.map {
           it as String
         }
      }catch (e: Exception){
        throw RuntimeException("sources 参数类型错误，必须是 List<String> 类型！" + e.message)
      }
    }
    this.posters = MegaUtils.getListValueOrDefault(data, "posters")?.let {
      try {
        // This is more lenient than sources: an element such as "x" gives a poster built from null
        // data instead of failing.
        it.map {
         // 非 Map 元素按空数据处理
         PhotoPosterParam(it as? Map<String, Any>)
        }
      }catch (e: Exception){
        throw RuntimeException("posters 参数类型错误，必须是 List<PhotoPosterParam> 类型！" + e.message)
      }
    }
  }
  /*默认模型*/
  private constructor()

  companion object {
    @JvmStatic
    fun deserialize(@NotNull params: Map<String, Any>): PhotoSaveToAlbumParams {
      return PhotoSaveToAlbumParams(params)
    }

    @JvmStatic
    fun createInstanceOrNull(): PhotoSaveToAlbumParams {
      return PhotoSaveToAlbumParams()
    }
  }
}
