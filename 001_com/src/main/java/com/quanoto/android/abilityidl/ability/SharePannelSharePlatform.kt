/*
 * Defines the allowed share-target strings as a StringDef annotation whose constants live in its
 * companion. cast2Enum checks a raw value against them at runtime.
 */
package com.quanoto.android.abilityidl.ability

import androidx.annotation.StringDef

/**
 * 分享平台枚举
 */
@StringDef(
        SharePannelSharePlatform.WXFriend,
        SharePannelSharePlatform.WXTimeLine,
        SharePannelSharePlatform.Weibo,
        SharePannelSharePlatform.DingTalk,
        SharePannelSharePlatform.QRCode,
        SharePannelSharePlatform._11119,
        SharePannelSharePlatform.QZone,
        SharePannelSharePlatform.Other,
        SharePannelSharePlatform.QQ
)
/**
 * With SOURCE retention the annotation only guides compile-time lint checks and is absent at
 * runtime, so runtime checks rely on cast2Enum.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE
)
annotation class SharePannelSharePlatform {

  companion object {

    /**
     * 微信好友
     */
    const val WXFriend: String = "WXFriend"

    /**
     * 微信朋友圈
     */
    const val WXTimeLine: String = "WXTimeLine"

    /**
     * 微博
     */
    const val Weibo: String = "Weibo"

    /**
     * 钉钉
     */
    const val DingTalk: String = "DingTalk"

    /**
     * 二维码分享
     */
    const val QRCode: String = "QRCode"

    /**
     * 短信分享
     */
    const val _11119: String = "11119"

    /**
     * QQ空间
     */
    const val QZone: String = "QZone"

    /**
     * 其他
     */
    const val Other: String = "Other"

    /**
     * QQ好友
     */
    const val QQ: String = "QQ"

    /**
     * Returns the matching constant for an exact, case-sensitive match and null for anything else,
     * null included. For example, "QQ" gives "QQ" and "qq" gives null. SharePannelOpenParams
     * treats null as a bad target. A new constant must be added both here and to the StringDef
     * list.
     */
    fun cast2Enum(value: String?): String? {
      return when (value) {
        WXFriend -> WXFriend
        WXTimeLine -> WXTimeLine
        Weibo -> Weibo
        DingTalk -> DingTalk
        QRCode -> QRCode
        _11119 -> _11119
        QZone -> QZone
        Other -> Other
        QQ -> QQ
        else -> null
      }
    }

  }

}
