/*
 * Names the three media kinds a mixed-player item can hold, image, video and live, as string
 * constants under a source-retained annotation.
 */
package com.quanoto.android.abilityidl.ability

/**
 * 类型
 */
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
@Retention(AnnotationRetention.SOURCE)
annotation class MixPlayerItemType {

    companion object {
        /**
         * 图片
         */
        const val image: String = "image"

        /**
         * 视频
         */
        const val video: String = "video"

        /**
         * 直播
         */
        const val live: String = "live"

        /**
         * Lookup is exact and case-sensitive: "video" returns the constant, while "Video" or null
         * returns null, which MixPlayerMixItemParam treats as a missing type.
         */
        fun cast2Enum(value: String?): String? {
            when (value) {
                image -> return image
                video -> return video
                live -> return live
            }
            return null
        }
    }

}
