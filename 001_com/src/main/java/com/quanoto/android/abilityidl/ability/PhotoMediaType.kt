/*
 * Limits media-type strings to "all", "photo" or "video", and maps raw input onto those three
 * constants.
 */
package com.quanoto.android.abilityidl.ability

import androidx.annotation.StringDef

@StringDef(PhotoMediaType.all, PhotoMediaType.photo, PhotoMediaType.video)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class PhotoMediaType {
  companion object {
    const val all = "all" //不限
    const val photo = "photo" //图片
    const val video = "video" //视频

    /**
     * Matches exactly, so null or other text such as "Photo" or "audio" gives null, and each
     * caller picks its own fallback.
     */
    fun cast2Enum(value: String?): String? {
      return when (value) {
        "all" -> all
        "photo" -> photo
        "video" -> video
        else -> null
      }
    }
  }
}
