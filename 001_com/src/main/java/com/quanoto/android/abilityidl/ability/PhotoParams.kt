/*
 * Builds a Serializable options model for a photo or video request from a string-keyed map. Each
 * field is read through MegaUtils with a default, and enum-like strings are normalized through
 * cast2Enum. The map constructor is the normal path, and deserialize simply forwards to it.
 * createInstanceOrNull uses the private no-argument constructor, which keeps every field at its
 * declared default.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NotNull

/**
  * 参数结构说明
  *
*/
class PhotoParams : Serializable {
  @JvmField var type: String = PhotoMediaType.all // 类型，默认 all  type: photo 图片  type: video 视频
  @JvmField var captureType: String = "back" // 摄像头方位，默认 back  captureType: back  后置  captureType: front  前置
  @JvmField var nameAppendTimeStamp: Boolean = false// 保存的文件名是否加上时间后缀，默认为 false，true 表示加上后缀，false 表示不后缀
  @JvmField var bizName: String? = null //业务名称
  @JvmField var imgUploadBizCode: String? = null // 上传镜像所需要的bizCode
  @JvmField var imgUploadBizLine: String? = null // 上传镜像所需要的bizLine
  @JvmField var videoUploadBizCode: String? = null // 上传文件所需要的bizCode
  /**
   * -1 is the value used when the key is absent, and videoMinDuration below uses the same default.
   */
  @JvmField var videoMaxDuration: Int = -1 //视频最长时间，默认为 -1，单位秒
  @JvmField var videoMinDuration: Int = -1 //视频最短时间，默认为 -1，单位秒
  @JvmField var videoMaxSize: Int? = null //视频最大内存大小，单位 mb
  @JvmField var imageMaxSize: Int = 3000 //图片按照宽最长 单位KB
  @JvmField var maxSelection: Int = 1 //最多可选择资源数量
  /**
   * Holds the strings "true" or "false" from PhotoToggleState, not a Boolean.
   */
  @JvmField var needUpload: String =  PhotoToggleState.true_ //是否需要上传云端，默认 true； needUpload: true 需要上传到云端 needUpload: false 不需要上传到云端
  @JvmField var needThumbBase64: String = PhotoToggleState.false_ // 是否需要把图片转换成base64,默认false
  @JvmField var photoRatio: String? = null //可指定裁剪比例
  /*数据转换到模型*/
  constructor(@NotNull data: Map<String, Any?>) {
    // The trailing ?: repeats the default, so the non-null field gets a value even if the lookup
    // itself returns null.
    this.nameAppendTimeStamp = MegaUtils.getBooleanValueOrDefault(data, "nameAppendTimeStamp", false) ?: false
    this.bizName = MegaUtils.getStringValueOrDefault(data, "bizName", null)
    // An unknown value such as "audio" makes cast2Enum return null, so type falls back to all.
    this.type = PhotoMediaType.cast2Enum(MegaUtils.getStringValueOrDefault(data, "type", PhotoMediaType.all))?: PhotoMediaType.all
    // If PhotoCaptureType.cast2Enum yields null, captureType becomes "back".
    this.captureType = PhotoCaptureType.cast2Enum(MegaUtils.getStringValueOrDefault(data, "captureType", "back"))?: "back"
    this.imgUploadBizCode = MegaUtils.getStringValueOrDefault(data, "imgUploadBizCode", null)
    this.imgUploadBizLine = MegaUtils.getStringValueOrDefault(data, "imgUploadBizLine", null)
    this.videoUploadBizCode = MegaUtils.getStringValueOrDefault(data, "videoUploadBizCode", null)
    this.videoMaxDuration = MegaUtils.getIntValueOrDefault(data, "videoMaxDuration", -1) ?: -1
    this.videoMinDuration = MegaUtils.getIntValueOrDefault(data, "videoMinDuration", -1) ?: -1
    // Unlike the other Int fields, there is no fallback here, so videoMaxSize stays null when it
    // is not given.
    this.videoMaxSize = MegaUtils.getIntValueOrDefault(data, "videoMaxSize", null)
    this.imageMaxSize = MegaUtils.getIntValueOrDefault(data, "imageMaxSize", 3000) ?: 3000
    this.maxSelection = MegaUtils.getIntValueOrDefault(data, "maxSelection", 1) ?: 1
    // "yes" or "TRUE" do not match exactly, so needUpload becomes "true". needThumbBase64 on the
    // next line falls back to "false" in the same way.
    this.needUpload = PhotoToggleState.cast2Enum(MegaUtils.getStringValueOrDefault(data, "needUpload", PhotoToggleState.true_))?: PhotoToggleState.true_
    this.needThumbBase64 = PhotoToggleState.cast2Enum(MegaUtils.getStringValueOrDefault(data, "needThumbBase64", PhotoToggleState.false_))?: PhotoToggleState.false_
    this.photoRatio = MegaUtils.getStringValueOrDefault(data, "photoRatio", null)
  }
  /*默认模型*/
  private constructor()

  companion object {
    @JvmStatic
    fun deserialize(@NotNull params: Map<String, Any>): PhotoParams {
      return PhotoParams(params)
    }

    @JvmStatic
    fun createInstanceOrNull(): PhotoParams {
      // The object is not read from any map, so the field defaults apply, for example type all and
      // maxSelection 1.
      return PhotoParams()
    }
  }
}
