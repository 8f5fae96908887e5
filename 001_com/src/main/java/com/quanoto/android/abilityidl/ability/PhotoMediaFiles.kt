package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * Every field, including size, duration, width and height, is held as a nullable string rather
 * than a number.
 */
class PhotoMediaFiles : IAbilityResult {
  @JvmField var localPath: String? = null // 本地地址
  var thumbPath: String? = null // 视频封面在本地缓存地址
  var originCoverUrl: String? = null // 原视频封面地址
  var size: String? = null // 文件大小
  var cdnUrl: String? = null // 云端地址
  var cdnFileId: String? = null // 文件id
  var mediaType: String? = null // 资源类型
  var duration: String? = null //视频时长，单位s
  var width: String? = null // 宽
  var height: String? = null // 高
  var thumbBase64: String? = null //封面base64
}
